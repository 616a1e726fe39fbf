package com.quatatix.vivatb.widget;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.natives.WMNativePrivacyInfo;

import java.util.Map;

/**
 * Holds one native ad, the template settings and the listener of a template. The settings come
 * from the strategy's options: nativeTemplateId, nativeTotalTime, nativeSkipTime,
 * nativeIsAutoClose, nativeShakeAd, nativeBtnStyle, autoPlayMuted, mistake_click_rate,
 * close_position and close_style.
 */
public class AdViewManager {
    private final WMNativeAdData nativeAdData;
    private final Map<String, Object> options;
    /**
     * Protected for subclasses. destroy nulls it, so every use must check it for null.
     */
    protected ViewInteractionListener listener;
    private CircleWebView adView;

    public AdViewManager(WMNativeAdData nativeAdData, Map<String, Object> options, ViewInteractionListener listener) {
        this.nativeAdData = nativeAdData;
        this.options = options;
        this.listener = listener;
    }

    public WMNativeAdData getNativeAdData() {
        return nativeAdData;
    }

    public ViewInteractionListener getListener() {
        return listener;
    }

    /**
     * Ends the show: no more events reach the listener.
     */
    public void destroy() {
        // The listener is cleared first, so no event reaches the app during or after teardown.
        listener = null;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    public String getNativeTemplateId() {
        Object value = options != null ? options.get("nativeTemplateId") : null;
        // Any type is read through its string form, e.g. the Integer 4102001 gives "4102001".
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * Seconds the template counts down; type 0 is the splash (5 by default), 1 the interstitial
     * (0 by default: no countdown, the close button shows at once).
     */
    public int getNativeTotalTime(int type) {
        return getInt("nativeTotalTime", type == 0 ? 5 : 0);
    }

    public int getNativeSkipTime() {
        return getInt("nativeSkipTime", 5);
    }

    public int getNativeIsAutoClose() {
        return getInt("nativeIsAutoClose", 0);
    }

    public int getNativeShakeAd() {
        return getInt("nativeShakeAd", 0);
    }

    public int getNativeBtnStyle() {
        return getInt("nativeBtnStyle", 0);
    }

    public int getAutoPlayMuted() {
        return getInt("autoPlayMuted", 1);
    }

    public int getMistake_click_rate() {
        return getInt("mistake_click_rate", 0);
    }

    public int getClose_position() {
        return getInt("close_position", 0);
    }

    public int getClose_style() {
        return getInt("close_style", 0);
    }

    private int getInt(String key, int defaultValue) {
        Object value = options != null ? options.get(key) : null;
        // A missing value, or one whose string form is empty, gives the default. Anything else
        // goes to WMBidUtil.parseInt, e.g. "3" gives 3.
        if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
            return defaultValue;
        }
        return WMBidUtil.parseInt(value);
    }

    /**
     * The privacy page of the ad: the app information of a download ad, else the placement's
     * privacy_url. Null when there is neither.
     */
    public CircleWebView getAdView(Context context, final AdControlListener controlListener) {
        WMNativeAdData.AppInfo appInfo = nativeAdData != null ? nativeAdData.getAppInfo() : null;
        Object privacyUrl = options != null ? options.get("privacy_url") : null;
        // Returns null when there is neither a privacy info object nor a non-empty privacy_url, so
        // there is nothing to show.
        if (!(appInfo instanceof WMNativePrivacyInfo) && (privacyUrl == null || TextUtils.isEmpty(privacyUrl.toString()))) {
            return null;
        }
        // The web view is created and loaded once and reused on later calls. Only its clients are
        // replaced, so the latest controlListener gets the events.
        if (adView == null) {
            adView = new CircleWebView(context);
            adView.getSettings().setJavaScriptEnabled(true);
            if (appInfo instanceof WMNativePrivacyInfo) {
                // The page is built locally and loaded with no base URL.
                adView.loadDataWithBaseURL(null, appInfoPage((WMNativePrivacyInfo) appInfo), "text/html", "utf-8", null);
            } else {
                adView.loadUrl(privacyUrl.toString());
            }
        }
        // controlListener must be non-null; it is called from the web view's callbacks.
        adView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                controlListener.onContentReady();
            }
        });
        adView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                // Called when the page closes its own window from script.
                controlListener.onClose();
            }
        });
        return adView;
    }

    private static String appInfoPage(WMNativePrivacyInfo info) {
        StringBuilder page = new StringBuilder("<html><body style=\"padding:16px;color:#222222\">");
        line(page, "应用名称", info.getAppName());
        line(page, "版本号", info.getVersionName());
        line(page, "开发者", info.getDeveloper());
        // The size line is left out when the size is zero or unknown.
        if (info.getAppSize() > 0) {
            line(page, "应用大小", info.getAppSize() / 1024 / 1024 + "MB");
        }
        line(page, "权限", info.getPermissions());
        link(page, "隐私协议", info.getPrivacyUrl());
        link(page, "权限列表", info.getPermissionsUrl());
        link(page, "功能介绍", info.getDescriptionUrl());
        return page.append("</body></html>").toString();
    }

    private static void line(StringBuilder page, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            // Values are HTML-escaped because the page is rendered as HTML with JavaScript on. The
            // labels are fixed text and are not escaped.
            page.append("<p>").append(name).append("：").append(TextUtils.htmlEncode(value)).append("</p>");
        }
    }

    private static void link(StringBuilder page, String name, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The URL is escaped for the attribute. A null or empty URL adds no link.
            page.append("<p><a href=\"").append(TextUtils.htmlEncode(url)).append("\">").append(name).append("</a></p>");
        }
    }

    /**
     * Events of the privacy page.
     */
    public interface AdControlListener {
        void onContentReady();

        void onClose();
    }
}
