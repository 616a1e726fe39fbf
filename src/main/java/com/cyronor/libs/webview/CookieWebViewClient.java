/*
 * Controls a WebView's page loads. It cancels every load that hits an SSL error and swaps in a
 * local error page when a main-frame request fails. It shows or hides the progress bar and refresh
 * spinner around each page, saves each page's cookies under its host, and restores them before the
 * next main-frame request to that host. Main-frame GET requests are fetched through OkHttp, and
 * navigation is routed either to the WebView, to an Android intent or to BrowserLauncher. The
 * public fields timer, progressBar, swipeRefreshLayout and bridge must be set before the first
 * page callback, since each is dereferenced without a null check.
 */
package com.cyronor.libs.webview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.housenkui.sdbridgejava.WebViewJavascriptBridge;
import com.cyronor.libs.analytics.AnalyticsManager;
import com.cyronor.libs.core.AppConfig;
import com.cyronor.libs.core.AppContextHolder;
import com.cyronor.libs.core.ErrorPageHelper;
import com.cyronor.libs.core.NativeAdLoader;
import com.cyronor.libs.helper.BrowserLauncher;
import com.cyronor.libs.helper.ThrottleTimer;
import com.cyronor.libs.net.UrlUtils;
import com.cyronor.libs.manager.ActivityStack;
import com.cyronor.libs.platform.PlatformUtils;
import com.cyronor.libs.util.CommonUtils;
import com.garlenor.app.AppContext;
import com.garlenor.app.common.BaseActivity;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class CookieWebViewClient extends WebViewClient {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
    }

    /**
     * Holds the time in milliseconds when onPageFinished last passed its 3-second gate.
     */
    public ThrottleTimer timer;

    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public WebViewJavascriptBridge bridge;

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler webviewHandler, SslError error) {
        // Cancelling aborts the load for any certificate problem, because no path here ever calls
        // proceed.
        webviewHandler.cancel();
    }

    /**
     * This older overload does nothing, so load failures are handled only by the request-based
     * overload below.
     */
    @Override
    public final void onReceivedError(WebView webView, int errorCode, String
            description, String failingUrl
    ) {

    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        // Failures of images, scripts and other subresources are ignored, and only a main-frame
        // failure replaces the page.
        if (request.isForMainFrame()) {
            // This is the WebView's current URL, which is logged as the failing page and may
            // differ from the request's URL.
            String failingUrl = webView.getUrl();
            // The cast requires the top activity to be a BaseActivity, or a ClassCastException is
            // thrown.
            AnalyticsManager navigateHolder = ((BaseActivity) ActivityStack.currentActivity()).analytics;
            if (!CommonUtils.isEmpty(failingUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("pageUrl", failingUrl);
                navigateHolder.logEvent("WVLoadFailure", bundle);
            }

            ErrorPageHelper.onPageError();
            // The bundled asset page is loaded in place of the failed one.
            webView.loadUrl("file:///android_asset/lost.html");
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // Injected script does not survive a new document, so the bridge is re-injected at the
        // start of every page.
        bridge.injectJavascript();

        // During a pull-to-refresh the spinner already shows progress, so the bar stays hidden.
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);

        // Save the page's cookies keyed by host so they can be restored on the next main-frame load
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        String cookie = instance.getCookie(url);
        String host;
        try {
            // A malformed URL leaves host null, and the cookie is then stored under a null key.
            host = new URL(url).getHost();
        } catch (Throwable e) {
            PlatformUtils.logError("getHost", "unknown error: ", e);
            host = null;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.instance.appContext)
                .edit();
        // When the page has no cookies, getCookie returns null, and putting null removes the
        // host's saved entry.
        editor.putString(host, cookie);
        // commit writes synchronously, so the value is on disk before the next request tries to
        // restore it.
        editor.commit();
        Log.e("Score808~CookieUtils", "saveCookie cacheKey:" + host);

        // Runs at most once every 3 seconds
        long currentTimeMillis = System.currentTimeMillis();
        // For example, with lastTime at 10000, a finish at 12500 is skipped and one at 13000
        // passes and sets lastTime to 13000.
        if (currentTimeMillis - timer.lastTime >= 3000) {
            NativeAdLoader.getInstance();
            timer.lastTime = currentTimeMillis;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        WebResourceResponse webResourceResponse = null;
        // Cookies are restored only before main-frame requests, while subresources rely on what
        // the cookie manager already holds.
        if (request.isForMainFrame()) {
            webView.getContext();
            String uri = request.getUrl().toString();

            try {
                CookieManager instance = CookieManager.getInstance();
                instance.setAcceptCookie(true);
                // Session cookies, which have no expiry, are cleared before the saved ones for
                // this host are set again.
                instance.removeSessionCookie();
                String cacheKey;
                try {
                    cacheKey = new URL(uri).getHost();
                } catch (Throwable e) {
                    PlatformUtils.logError("getHost", "unknown error: ", e);
                    cacheKey = null;
                }
                // This is the same host key onPageFinished writes, so cookies saved on any page of
                // a host come back for every URL on that host.
                String string = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.instance.appContext).getString(cacheKey, null);
                Log.e("Score808~CookieUtils", "restoreCookie url:" + uri + ", cacheKey:" + cacheKey);
                if (string != null) {
                    // The saved value is the whole cookie string, such as "a=1; b=2"; each cookie
                    // in it is set on the request URL.
                    for (String c : string.split(";")) instance.setCookie(uri, c.trim());
                }
            } catch (Exception e) {
                PlatformUtils.logError("CookieUtils", "restoreCookie failed", e);
            }
        }

        // A non-GET method skips all of the interception below, and null is returned so the
        // WebView loads the request itself.
        String method = request.getMethod();
        ((kotlin.Lazy) ExecutorHolder.instance).getValue();
        // Main-frame GET requests are fetched through OkHttp and handed back to the WebView
        if (kotlin.text.StringsKt.equals(method, "GET", true)) {
            String host = request.getUrl().getHost();
            if (!(host == null || host.length() == 0)) {
                String path = request.getUrl().getPath();
                if (!(path == null || path.length() == 0) && URLUtil.isNetworkUrl(request.getUrl().toString()) && request.isForMainFrame()) {
                    new StringBuilder("[API21] shouldInterceptRequest >> " + request.getUrl());
                    for (Map.Entry<String, String> next : request.getRequestHeaders().entrySet()) {
                        String key = next.getKey();
                        String value = next.getValue();
                    }

                    // The first call builds the ExecutorHolder, and later calls reuse the same
                    // instance.
                    ExecutorHolder holder = (ExecutorHolder) ((kotlin.Lazy) ExecutorHolder.instance).getValue();

                    if (kotlin.text.StringsKt.equals(request.getMethod(), "GET", true)) {
                        String uri2 = request.getUrl().toString();
                        request.getUrl().getPath();
                        System.currentTimeMillis();

                        try {
                            Request.Builder url = new Request.Builder().url(uri2);
                            String method2 = request.getMethod();
                            // A null body is the form OkHttp requires for GET.
                            Request.Builder method3 = url.method(method2, null);
                            Map<String, String> requestHeaders2 = request.getRequestHeaders();
                            String responseHeadersText = "";
                            if (requestHeaders2 != null && !requestHeaders2.isEmpty()) {
                                Set<Map.Entry<String, String>> requestSet = requestHeaders2.entrySet();
                                String message = "";
                                for (Map.Entry<String, String> nextRequest : requestSet) {
                                    Object headerName = nextRequest.getKey();
                                    Object headerValue = nextRequest.getValue();
                                    // Every header the WebView would send is copied onto the
                                    // OkHttp request.
                                    method3.addHeader((String) headerName, (String) headerValue);
                                    message = nextRequest.getKey() + " : " + nextRequest.getValue() + '\n' + message;
                                }
                            }

                            Request request2 = method3.build();
                            Call call = ((OkHttpClient) holder.clientHolder.getValue()).newCall(request2);
                            // execute blocks, which is allowed because WebView calls
                            // shouldInterceptRequest off the UI thread.
                            Response response = call.execute();
                            ResponseBody body = response.body();
                            System.currentTimeMillis();
                            MediaType type = body.contentType();
                            // Without a content-type header, the body's top-level type, such as
                            // "text", is used.
                            String scheme = response.header("content-type", type != null ? type.type() : null);
                            if (scheme == null) {
                                scheme = "text/html";
                            }
                            // Parameters are stripped, so "text/html; charset=utf-8" becomes
                            // "text/html".
                            if (kotlin.text.StringsKt.indexOf(scheme, ";", 0, false) != -1) {
                                scheme = scheme.substring(0, kotlin.text.StringsKt.indexOf(scheme, ";", 0, false));
                            }
                            String mimeType = scheme;
                            // The content-encoding header value, or "utf-8" when it is absent, is
                            // passed as the response's encoding.
                            String header = response.header("content-encoding", "utf-8");
                            response.header("cf-ray", "empty");
                            response.header("cf-cache-status", "empty");
                            System.currentTimeMillis();
                            Map<String, String> linkedHashMap = new LinkedHashMap<>();

                            // Repeated header names keep only their last value, because put
                            // overwrites the earlier one.
                            for (kotlin.Pair next2 : response.headers()) {
                                linkedHashMap.put((String) next2.getFirst(), (String) next2.getSecond());
                                responseHeadersText = (String) next2.getFirst() + " : " + (String) next2.getSecond() + "\n" + responseHeadersText;
                            }

                            String message2 = response.message();
                            int responseCode = response.code();
                            // setStatusCodeAndReasonPhrase rejects an empty phrase, and OkHttp
                            // reports an empty message for HTTP/2, so a blank phrase on a 200
                            // becomes "OK".
                            String reasonPhrase = responseCode == 200 && kotlin.text.StringsKt.isBlank(message2) ? "OK" : message2;

                            WebResourceResponse resourceResponse = new WebResourceResponse(mimeType, header, body.byteStream());

                            resourceResponse.setResponseHeaders(linkedHashMap);
                            resourceResponse.setStatusCodeAndReasonPhrase(responseCode, reasonPhrase);
                            webResourceResponse = resourceResponse;
                        } catch (Throwable e) {
                            PlatformUtils.logError("WVOkHttp#DNS", "getHttpResource failed: " + e + "\n " + uri2 + " \n", e);
                        }
                    }
                    if (webResourceResponse == null) {
                        // The default implementation returns null, which makes the WebView fetch
                        // the URL itself.
                        webResourceResponse = super.shouldInterceptRequest(webView, request);
                    }
                }
            }
        }
        return webResourceResponse;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        PlatformUtils.logInfo("CustomWebViewClient#DNS_OverrideUrl", "shouldOverrideUrlLoading: " + url);
        if (!CommonUtils.isEmpty(url)) {
            String pageUrl = webView.getUrl();
            String adsConfigKey = (String) AppConfig.adsConfigKey.getValue();

            // While the WebView has no URL yet, a network or ws URL is the first page and loads in
            // place.
            if ((URLUtil.isNetworkUrl(url) || url.startsWith("ws")) && CommonUtils.isEmpty(pageUrl)) {
                PlatformUtils.logInfo("CustomWebViewClient#DNS_OverrideUrl", "initial page redirect to " + url);
                return false;
            }
            // Any scheme other than http, https or ws goes to an ACTION_VIEW intent, and true is
            // returned even when no activity can handle it, so the WebView never tries to load it.
            if (!URLUtil.isNetworkUrl(url) && !url.startsWith("ws") ) {
                PlatformUtils.logInfo("CustomWebViewClient#DNS_OverrideUrl", "app link: " + url);
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));

                    ActivityStack.currentActivity().startActivity(intent);
                } catch (Throwable e) {
                    Log.w("Score808~".concat("CustomWebViewClient#DNS_OverrideUrl"), "unknown url: " + url);
                }
                return true;
            }
            // A network URL containing this marker opens in the browser whatever its host is.
            if (URLUtil.isNetworkUrl(url) && url.indexOf("score808app_adtype=1") > -1) {
                PlatformUtils.logInfo("CustomWebViewClient#DNS_OverrideUrl", "score808app ads: " + url);
                BrowserLauncher.openUrl(ActivityStack.currentActivity(), url, 0);
                return true;
            }
            // The value is true when url's host matches neither the current page nor the config
            // key, meaning the link is external.
            boolean isHostsEquals = true ^ (UrlUtils.isSameHost(pageUrl, url) || UrlUtils.isSameHost(adsConfigKey, url));
            PlatformUtils.logInfo("CustomWebViewClient#DNS_OverrideUrl", "current pageUrl: " + pageUrl + ", homeUrl:" + adsConfigKey + ", isExternalHost:" + isHostsEquals);
            // External network links leave the WebView, while ws URLs fail the network-URL test
            // and fall through to false.
            if (URLUtil.isNetworkUrl(url) && isHostsEquals) {
                PlatformUtils.logInfo("CustomWebViewClient#DNS_OverrideUrl", "external ads: " + url);
                BrowserLauncher.openUrl(ActivityStack.currentActivity(), url, 0);
                return true;
            }
        }
        // Empty URLs and same-host links return false, so the WebView loads them in place.
        return false;
    }
}
