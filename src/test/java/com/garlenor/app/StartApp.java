package com.garlenor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyronor.libs.core.AdsState;
import com.cyronor.libs.store.ConfigStore;
import com.garlenor.app.activity.MainActivity;
import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.server.AdPlatformServer;
import com.quatatix.vivatb.strategy.WMSdkConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start command (the host's part): mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false.
 * Starts a loopback home page and the stand-in ad platform, stores the values that point the app at
 * them, creates AppContext (the manifest's application) and then MainActivity as Android does, plays
 * the WebView engine's part for the page load (Robolectric's WebView loads nothing), and prints the screen.
 * Its static helpers are the engine the app tests use too.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {
    public static String title;

    @Test
    public void run() throws Exception {
        // Copy-on-write because the server's handler threads add hits while this thread later
        // prints the list.
        List<String> hits = new CopyOnWriteArrayList<>();
        // The trailing slash makes this the home page URL; the bare origin is recovered below by
        // dropping that last character.
        String home = homeServer(hits) + "/";
        AdPlatformServer ads = AdPlatformServer.start(new File("stubs/com/quatatix/vivatb/server/waterfall.json"));
        Field lance = WMSdkConfig.class.getDeclaredField("lance");
        lance.setAccessible(true);
        lance.set(null, ads.configUrl());
        // The synced values the app reads (ConfigStore: memory, then prefs), before the process starts.
        ConfigStore.cache.put("ads-config", "{\"appId\":\"10001\",\"interstitialId\":\"inter-1\",\"interstitialDailyLimit\":1}");
        ConfigStore.cache.put("versionInfo", "{\"vCode\":12,\"vName\":\"1.0.12\",\"minCode\":1,\"homeUrl\":\"" + home + "\"}");
        ConfigStore.cache.put("dapi", home.substring(0, home.length() - 1));
        ConfigStore.cache.put("KEY_DAPI", home.substring(0, home.length() - 1));

        // Under LazyApplication the first getApplication() call creates AppContext, so it must
        // come after the stored values above.
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Waits until the SDK has taken the loopback strategy URL before the activity starts.
        AdTestSupport.await(() -> WMSdkConfig.sharedInstance().getStrategyUrl().startsWith("http://127.0.0.1"));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        String body = open(a);
        // Advances the main looper clock by 1.6 s so delayed posts, such as the update dialog,
        // have run before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Polls for up to 10 s of real time. Idling alone is not enough because the ad loads on
        // other threads and posts back to the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!AdsState.interstitialReady && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        System.out.println("SDK init: " + WindMillAd.sharedAds().isInit() + ", app id " + WindMillAd.sharedAds().getAppId()
                + ", strategy " + WMSdkConfig.sharedInstance().getStrategyUrl() + ", interstitial ready " + AdsState.interstitialReady + ", ad server saw " + ads.requests());
        System.out.println("loaded URL: " + a.webView.getUrl() + " (" + (body == null ? 0 : body.length()) + " bytes), title: " + title
                + ", home server saw " + hits);
        System.out.println("views: webView " + shown(a.webView) + ", progress " + shown(a.progressBar) + ", swipe "
                + shown(a.swipeRefreshLayout) + " refreshing " + a.swipeRefreshLayout.isRefreshing()
                + ", action bar " + a.getActionBar().isShowing() + ", update dialog " + (dialog != null && dialog.isShowing()));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("Score808~")) System.out.println("log " + item.tag + ": " + item.msg);
        }
        ads.stop();
    }

    private static String shown(View v) {
        // INVISIBLE and GONE both print as hidden.
        return v.getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }

    /** A loopback site: a page with a title at every path, 404 under /api/. Returns its origin. */
    public static String homeServer(List<String> hits) throws IOException {
        // Port 0 lets the system pick a free port. Backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            // Only paths under /api/ fail, so the app's API calls get 404 while every page loads.
            boolean api = ex.getRequestURI().getPath().startsWith("/api/");
            byte[] page = ("<html><head><title>Live Scores</title></head><body>" + ex.getRequestURI() + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // A length of -1 sends no body; otherwise the body is sent with a fixed length.
            ex.sendResponseHeaders(api ? 404 : 200, api ? -1 : page.length);
            if (!api) ex.getResponseBody().write(page);
            ex.close();
        });
        server.start();
        // The origin has no trailing slash.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Always a main-frame GET with a user gesture and no redirect, as a top-level navigation would
     * be.
     */
    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of("Accept", "text/html"); }
        };
    }

    /**
     * The WebView engine's part for the URL last given to loadUrl: page started, the main-frame request
     * through the client (else fetched here), commit, title and progress, page finished; a failed
     * fetch goes to onReceivedError and then loads what the client loaded instead. Returns the body.
     */
    public static String open(MainActivity a) throws Exception {
        WebView v = a.webView;
        ShadowWebView s = shadowOf(v);
        WebViewClient client = s.getWebViewClient();
        WebChromeClient chrome = s.getWebChromeClient();
        String url = s.getLastLoadedUrl();
        WebResourceRequest request = request(url);
        // Same order as the engine: started, early progress, then the request offered to the
        // client.
        client.onPageStarted(v, url, null);
        chrome.onProgressChanged(v, 10);
        WebResourceResponse response = client.shouldInterceptRequest(v, request);
        String body;
        // The body source, in order: the client's intercepted response, then a packaged asset,
        // then the network.
        try (InputStream in = response != null ? response.getData() : url.startsWith("file:///android_asset/")
                ? a.getAssets().open(url.substring(22)) : new URL(url).openStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            client.onReceivedError(v, request, new WebResourceError() {
                public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
                public CharSequence getDescription() { return e.toString(); }
            });
            // If onReceivedError loaded another URL, that page is opened in turn. If it did not,
            // the result is null.
            return url.equals(s.getLastLoadedUrl()) ? null : open(a);
        }
        // Only a successful load adds a history entry.
        s.pushEntryToHistory(url);
        // Takes the first title, non-greedy. A title that spans lines does not match, because the
        // dot skips newlines, and then the title is null.
        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(body);
        title = m.find() ? m.group(1) : null;
        chrome.onReceivedTitle(v, title);
        chrome.onProgressChanged(v, 100);
        client.onPageFinished(v, url);
        return body;
    }
}
