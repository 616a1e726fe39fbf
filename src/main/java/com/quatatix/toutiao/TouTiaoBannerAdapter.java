/*
 * Adapts a single TTNativeExpressAd banner from the openadsdk SDK to the WMCustomBannerAdapter
 * contract. loadAd checks the context and placement, works out an accepted size, and requests one
 * express banner. When the ad arrives, the first ad is kept and rendered. Only onRenderSuccess
 * stores the view and reports load success, so the adapter becomes ready after rendering, not
 * after loading. The fields expressAd, adList and bannerView are shared by the load callback, the
 * render listener, destroyAd and notifyBiddingResult. Bidding results and getMediaExtraOption do
 * anything only while an ad is held.
 */
package com.quatatix.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cyronor.libs.log.StringLogger;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomBannerAdapter;
import com.quatatix.vivatb.models.BidPrice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouTiaoBannerAdapter extends WMCustomBannerAdapter  {
    /**
     * Set in the load callback before rendering starts, so a non-null value alone does not mean
     * the banner can be shown.
     */
    private TTNativeExpressAd expressAd;
    /**
     * The whole list returned by the SDK. It is assigned even when null or empty, and is later
     * handed to callLoadSuccess.
     */
    private List<TTNativeExpressAd> adList;
    /**
     * Set only in onRenderSuccess and cleared by destroyAd.
     */
    private View bannerView;
    @Override
    public boolean isReady() {
        // Both values are needed, so this stays false from the load callback until rendering
        // succeeds.
        return expressAd != null && bannerView != null;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> serverParams, Map<String, Object> localParams) {
        try {
            if (context == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"context is null "));
                return;
            }
            // An Activity is required because the load callback casts the context to Activity to
            // register the dislike callback.
            if (!(context instanceof Activity)) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"context is not activity "));
                return;
            }
            // A value of 0 means the size is not known yet, which triggers the adSize fallback
            // below.
            float expressViewWidth = 0;
            float expressViewHeight = 0;
            try {
                if (serverParams != null) {
                    Object objWidth = serverParams.get("ad_key_width");
                    // The (int) cast expects Integer values. Any other type throws, and the inner
                    // catch swallows the exception. Both sizes then stay at their current values,
                    // and the fallback is skipped.
                    if (objWidth != null && (int) objWidth != 0) {
                        expressViewWidth = Float.parseFloat(String.valueOf(objWidth));
                    }
                    Object objHeight = serverParams.get("ad_key_height");
                    if (objHeight != null && (int) objHeight != 0) {
                        expressViewHeight = Float.parseFloat(String.valueOf(objHeight));
                    }
                }
                // fall back to the "WIDTHxHEIGHT" adSize, halved
                if (expressViewWidth == 0 || expressViewHeight == 0) {
                    // If either server value is missing or 0, both are replaced. For example,
                    // "640x100" gives width 320 and height 50. A null adSize, or one with no "x",
                    // throws here and leaves the sizes unset.
                    String adSize = (String) localParams.get("adSize");
                    int xIndex = adSize.indexOf("x");
                    expressViewWidth = Float.parseFloat(adSize.substring(0, xIndex)) / 2;
                    expressViewHeight = Float.parseFloat(adSize.substring(xIndex + 1)) / 2;
                }
            } catch (Exception e) {
                // Parsing errors are swallowed so that the size check below reports the failure
                // through callLoadFail.
                e.printStackTrace();
            }
            String codeId = (String) localParams.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + codeId + ":" + expressViewWidth + ":" + expressViewHeight);
            if (TextUtils.isEmpty(codeId)) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"codeId is null"));
                return;
            }

            // Reached with 0 when neither source gave a usable size, or when a parse failed
            // part-way.
            if (expressViewWidth <= 0 || expressViewHeight <= 0) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"loadAd with activity is null or adSize is error"));
                return;
            }

            TTAdNative mTTAdNative = TouTiaoAdapterProxy.getTTAdNative();

            // setAdCount(1) requests a single banner, but the callback still receives a list.
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .setAdCount(1);
            // Only bidding type 0 attaches the getHbResponseStr value to the slot. Other types
            // load without it.
            if (getBiddingType() == 0) {
                builder.withBid(getHbResponseStr());
            }
            AdSlot adSlot = builder.build();
            // 请求广告,调用Banner广告请求接口
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    StringLogger.appendAndLog(new StringBuilder().append(TouTiaoBannerAdapter.this.getClass().getSimpleName())
                            .append(" onError:").append(code).append(":"), message);
                    // The SDK error code is passed through unchanged, and the message is mapped by
                    // TouTiaoAdapterProxy.getReason.
                    callLoadFail(new WMAdapterError(code, TouTiaoAdapterProxy.getReason(message),message));
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Assigned before the emptiness check, so a failed load still overwrites any
                    // earlier list.
                    adList = ads;
                    if (ads == null || ads.isEmpty()) {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"ads is null or size be 0"));
                        return;
                    }
                    SigmobLog.i(TouTiaoBannerAdapter.this.getClass().getSimpleName() + " onNativeExpressAdLoad:" + ads.size());
                    // Only the first ad is used. Success is not reported here but after rendering.
                    expressAd = ads.get(0);
                    // The cast holds because loadAd returned early for any context that is not an
                    // Activity.
                    renderAd(((Activity) context), expressAd);
                }
            });
        }catch (Throwable throwable) {
            // Turns any throwable raised while setting up the request into a load failure.
            // Exceptions thrown inside listener callbacks after loadAd returns are not caught
            // here.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public void destroyAd() {
        // Clearing bannerView along with expressAd makes isReady false again. adList is left as it
        // is.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
            bannerView = null;
        }
    }

    @Override
    public Object getChannelObject() {
        // The raw SDK ad, or null before loading and after destroyAd.
        return expressAd;
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String wMBidEcpm, Map<String, Object> wmBidLossParams) {
        StringLogger.appendAndLog(new StringBuilder().append(getClass().getSimpleName()).append(" notifyBiddingResult:")
                .append(isWin).append(":"), wMBidEcpm);
        try {
            // With no ad held, the bidding result is only logged.
            if (expressAd != null) {
                Map outInfo = WMBidUtil.getBidInfoToOut(isWin, wmBidLossParams);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + wmBidLossParams + ":" + outInfo);
                // When WMBidUtil returns channel-specific info, that info is converted by
                // castBiddingInfo. Otherwise the general outInfo is converted. Either way the
                // result supplies the keys read below.
                Map channelInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, wmBidLossParams, outInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + channelInfo);
                if (channelInfo != null) {
                    outInfo = TouTiaoAdapterProxy.castBiddingInfo(isWin, channelInfo);
                } else {
                    outInfo = TouTiaoAdapterProxy.castBiddingInfo(isWin, outInfo);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + outInfo);
                if (isWin) {
                    // A missing key turns into the string "null", which parseDouble rejects. The
                    // catch below then swallows the error, and the SDK is not notified.
                    expressAd.win(Double.parseDouble(String.valueOf(outInfo.get("auctionBidToWin"))));
                } else {
                    expressAd.loss( Double.parseDouble(String.valueOf(outInfo.get("auctionPrice"))),
                            String.valueOf(outInfo.get("lossReason")),
                            String.valueOf(outInfo.get("winBidder")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    /**
     * Registers the interaction and dislike listeners before calling render. Render results arrive
     * only through the listener.
     */
    private void renderAd(Activity activity, final TTNativeExpressAd ad) {
        //设置广告互动监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                callBannerAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                callBannerAdShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is reported as a load failure, because load success is reported
                // only after rendering.
                callLoadFail(new WMAdapterError(code, msg));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Stored before any callbacks so that isReady is already true when the caller is
                // notified.
                bannerView = view;
                // For bidding type 1 the price comes from the media extra "price" entry,
                // defaulting to "0". It is reported before callLoadSuccess.
                if(getBiddingType() == 1) {
                    String price = "";
                    Map map = ad.getMediaExtraInfo();
                    if (null != map && null != map.get("price")) {
                        price = String.valueOf(map.get("price"));
                    } else {
                        price = "0";
                    }
                    callLoadBiddingSuccess(new BidPrice(price));
                }
                callLoadSuccess(adList);
            }
        });
        //设置dislike回调
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Picking any dislike option is reported as the banner being closed. onShow and
                // onCancel do nothing.
                callBannerAdClosed();
            }

            @Override
            public void onCancel() {
            }
        });
        //调用render开始渲染广告
        ad.render();
    }

    @Override
    public Map<String, Object> getMediaExtraOption () {
        // Builds a new map holding only request_id. It returns null when there is no ad, no extra
        // map, or no request_id entry.
        if (expressAd != null) {
            Map<String, Object> map = expressAd.getMediaExtraInfo();
            if (null != map) {
                Object request_id = map.get("request_id");
                if (null != request_id) {
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("request_id", request_id);
                    return result;
                }
            }
        }
        return null;
    }
}
