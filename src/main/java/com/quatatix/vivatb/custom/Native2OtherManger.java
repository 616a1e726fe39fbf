/*
 * Turns loaded native ad data into banner, splash and interstitial ads. loadAd installs a load
 * listener on the native adapter. On success the listener stores the native data and the ready
 * flag, then reports the bid price and load success to whichever splash, interstitial or banner
 * adapter was passed in; on failure it reports a load failure to that adapter. Banners are
 * rendered at once through renderBanner, whose callbacks keep the view in bannerView and set
 * renderFailed; splash and interstitial views are built later in showAd from the stored data,
 * chosen by subType. loadAd must have run and succeeded before showAd or getBannerView have
 * anything to work with.
 */
package com.quatatix.vivatb.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.widget.BannerViewInteractionListener;
import com.quatatix.vivatb.widget.BannerViewManager;
import com.quatatix.vivatb.widget.InterstitialViewManager;
import com.quatatix.vivatb.widget.SplashViewManager;
import com.quatatix.vivatb.widget.ViewInteractionListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Native2OtherManger {

    /**
     * Rendered banner, set only by a render success callback with a non-null view; stays null
     * before that and after a render that gives a null view.
     */
    protected View bannerView;
    /**
     * Picks the layout in showAd: 1 builds a splash, 2 an interstitial, and any other value makes
     * showAd do nothing.
     */
    protected int subType;
    protected WMNativeAdData nativeAdData;
    /**
     * Set true on a successful native load and never reset in this class.
     */
    protected boolean isReady = false;
    /**
     * Splash, interstitial or banner adapter that receives the load, render and show events; set
     * by loadAd.
     */
    private WMAdBaseAdapter adapter;
    /**
     * Cleared before each banner render and set by the render error paths, so the success path in
     * loadAd can tell whether to report success.
     */
    private boolean renderFailed = false;

    /**
     * Reads the size from mergeOption, then builds and renders a BannerViewManager whose callbacks
     * forward events to the adapter when it is a banner adapter. With ad_key_width 320 and
     * ad_key_height 50 the view is requested at 320 by 50; an absent or zero entry leaves that
     * side at 0.
     */
    private void renderBanner(Context context, Map<String, Object> mergeOption, Map<String, Object> map) {
        final WMCustomBannerAdapter bannerAdapter = adapter instanceof WMCustomBannerAdapter ? (WMCustomBannerAdapter) adapter : null;
        int width = 0;
        int height = 0;
        try {
            if (mergeOption != null) {
                Object objW = mergeOption.get("ad_key_width");
                // The cast throws for a non-Integer value; the catch below then leaves this side,
                // and the height if not yet read, at 0.
                if (objW != null && (((Integer) objW) != 0)) {
                    width = WMBidUtil.parseInt(String.valueOf(objW));
                }

                Object objH = mergeOption.get("ad_key_height");
                if (objH != null && (((Integer) objH) != 0)) {
                    height = WMBidUtil.parseInt(String.valueOf(objH));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        BannerViewManager bannerViewManager = new BannerViewManager(context, width, height, nativeAdData, map, new BannerViewInteractionListener() {
            @Override
            public void onAdClick() {
                if (bannerAdapter != null) {
                    bannerAdapter.callBannerAdClick();
                }
            }

            @Override
            public void onAdClose() {
                if (bannerAdapter != null) {
                    bannerAdapter.callBannerAdClosed();
                }
            }

            @Override
            public void onAdRenderError(WMAdapterError error) {
                // Marks the failure before reporting it, so the success path in loadAd skips its
                // success calls.
                renderFailed = true;
                if (bannerAdapter != null) {
                    bannerAdapter.callLoadFail(error);
                }
            }

            @Override
            public void onAdRenderSuccess(View view) {
                // A null view counts as a render failure and is reported as an adapter load error.
                if (view != null) {
                    bannerView = view;
                } else {
                    renderFailed = true;
                    if (bannerAdapter != null) {
                        bannerAdapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "onAdRenderSuccess view is null  "));
                    }
                }
            }

            @Override
            public void onAdShow() {
                if (bannerAdapter != null) {
                    bannerAdapter.callBannerAdShow();
                }
            }

            @Override
            public void onAdShowError(WMAdapterError error) {
                if (bannerAdapter != null) {
                    bannerAdapter.callBannerAdShowError(error);
                }
            }
        });
        bannerViewManager.render();
    }

    public View getBannerView() {
        return bannerView;
    }

    /**
     * Looks up a public no-argument getChannelObject on the runtime class of the native data by
     * reflection; a missing method or any other throwable gives null, as does having no loaded
     * data.
     */
    public Object getChannelObject() {
        if (nativeAdData != null) {
            try {
                Method getChannelObject = nativeAdData.getClass().getMethod("getChannelObject");
                Object object = getChannelObject.invoke(nativeAdData);
                return object;
            } catch (Throwable e) {
            }
        }
        return null;
    }

    public boolean isReady() {
        return isReady;
    }

    /**
     * Links the native adapter to baseAdapter, whose concrete type decides which callbacks get the
     * result, and installs the listener that reports it. Nothing is requested here; the listener
     * acts when the native adapter reports a response.
     */
    public void loadAd(WMCustomNativeAdapter adapter, final WMAdBaseAdapter baseAdapter, Context context, Map<String, Object> mergeOption, final Map<String, Object> options) {
        this.adapter = baseAdapter;
        adapter.setAdapter(baseAdapter);
        adapter.setLoadNativeAdResponseLoadListener(new NativeAdResponseLoadListener() {
            @Override
            public void onNativeAdResponseLoadFail(int errorCode, String msg) {
                try {
                    WMLogUtil.i(getClass().getSimpleName() + " Fail" + errorCode);
                    // The native error code is only logged; the reported error always carries the
                    // adapter load error code with the native message.
                    WMAdapterError wmAdapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), msg);
                    if (baseAdapter instanceof WMCustomSplashAdapter) {
                        ((WMCustomSplashAdapter) baseAdapter).callLoadFail(wmAdapterError);
                    } else if (baseAdapter instanceof WMCustomInterstitialAdapter) {
                        ((WMCustomInterstitialAdapter) baseAdapter).callLoadFail(wmAdapterError);
                    } else if (baseAdapter instanceof WMCustomBannerAdapter) {
                        ((WMCustomBannerAdapter) baseAdapter).callLoadFail(wmAdapterError);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onNativeAdResponseLoadSuccess(WMNativeAdData nativeAdData, int price) {
                try {
                    // Flag and data are stored before any adapter is told, so code run by the
                    // reports below can already use them.
                    isReady = true;
                    WMLogUtil.i(getClass().getSimpleName() + "---suc" + baseAdapter);
                    Native2OtherManger.this.nativeAdData = nativeAdData;
                    // For splash and interstitial the price, an int turned into its decimal
                    // string, is reported as a bid before load success, so the adapter has the bid
                    // before it treats the load as done.
                    if (baseAdapter instanceof WMCustomSplashAdapter) {
                        ((WMCustomSplashAdapter) baseAdapter).callLoadBiddingSuccess(new BidPrice(String.valueOf(price)));
                        ((WMCustomSplashAdapter) baseAdapter).callLoadSuccess();
                    } else if (baseAdapter instanceof WMCustomInterstitialAdapter) {
                        ((WMCustomInterstitialAdapter) baseAdapter).callLoadBiddingSuccess(new BidPrice(String.valueOf(price)));
                        ((WMCustomInterstitialAdapter) baseAdapter).callLoadSuccess();
                    } else if (baseAdapter instanceof WMCustomBannerAdapter) {
                        // For banners, rendering starts before success is reported, so a render
                        // failure reported during render replaces the success report.
                        renderFailed = false;
                        renderBannerFor(Native2OtherManger.this, context, mergeOption, options);
                        // Only failures reported before renderBannerFor returns are seen here; the
                        // render error path has then already reported the failure, and neither
                        // success call is made.
                        if (!renderFailed) {
                            ((WMCustomBannerAdapter) baseAdapter).callLoadBiddingSuccess(new BidPrice(String.valueOf(price)));
                            ((WMCustomBannerAdapter) baseAdapter).callLoadSuccess();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Static entry that runs the private renderBanner on the given manager; the raw maps are
     * passed on unchecked.
     */
    public static void renderBannerFor(Native2OtherManger mng, Context ctx, Map mergeOption, Map map) {
        mng.renderBanner(ctx, mergeOption, map);
    }

    /**
     * Builds and shows the view for the stored native data according to subType; any exception is
     * logged and swallowed, so a failed show reports nothing to the adapter.
     */
    public void showAd(Activity activity, final ViewGroup container, HashMap<String, String> headers, Map<String, Object> options) {
        try {
            if (subType == 1) {
                final WMCustomSplashAdapter splash = adapter != null && adapter instanceof WMCustomSplashAdapter ? (WMCustomSplashAdapter) adapter : null;
                // Starts from the full display size in pixels; non-zero Integer entries in headers
                // override each side.
                int width = activity.getResources().getDisplayMetrics().widthPixels;
                int height = activity.getResources().getDisplayMetrics().heightPixels;

                // Any exception here, such as from a null headers map or a non-Integer value, is
                // printed and leaves the sizes as they stood.
                try {
                    Object objW = headers.get("ad_key_width");
                    if (objW != null && (((Integer) objW) != 0)) {
                        width = WMBidUtil.parseInt(String.valueOf(objW));
                    }

                    Object objH = headers.get("ad_key_height");
                    if (objH != null && (((Integer) objH) != 0)) {
                        height = WMBidUtil.parseInt(String.valueOf(objH));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only close is forwarded to the splash adapter; click, show and show error events
                // go nowhere.
                SplashViewManager splashViewManager = new SplashViewManager(width, height, nativeAdData, options, new ViewInteractionListener() {
                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdClose() {
                        if (splash != null) {
                            splash.callSplashAdClosed();
                        }
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdShowError(WMAdapterError error) {

                    }
                });
                splashViewManager.show(container);

            } else if (subType == 2) {
                final WMCustomInterstitialAdapter interstitial = adapter != null && adapter instanceof WMCustomInterstitialAdapter ? (WMCustomInterstitialAdapter) adapter : null;
                // Only close is forwarded, as a video close on the interstitial adapter.
                InterstitialViewManager interstitialViewManager = new InterstitialViewManager(activity, nativeAdData, options, new ViewInteractionListener() {
                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdClose() {
                        if (interstitial != null) {
                            interstitial.callVideoAdClosed();
                        }
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdShowError(WMAdapterError error) {

                    }
                });
                // Tips are copied from the adapter before show so the view has them when it
                // appears.
                if (interstitial != null) {
                    interstitialViewManager.setTips(interstitial.getTips());
                }
                interstitialViewManager.show();

            }
        } catch (Exception e) {
            SigmobLog.e(getClass().getSimpleName() + "showAd" + e);
        }
    }
}
