package com.garlenor.app;

import static com.garlenor.app.StartApp.open;
import static com.garlenor.app.StartApp.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garlenor.app.activity.MainActivity;
import com.housenkui.sdbridgejava.WebViewJavascriptBridge;
import com.quatatix.vivatb.WindMillAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** The app's jobs, with AppContext (the manifest's application) and MainActivity created as Android does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {
    private static final List<String> hits = new CopyOnWriteArrayList<>();
    private static String origin;
    private static String home;
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    @Before
    public void storeHome() throws Exception {
        // One home server per JVM, and every test shares its hits list.
        if (origin == null) {
            origin = StartApp.homeServer(hits);
            home = origin + "/";
        }
        // With vCode 12 no update dialog appears, as noUpdateDialogWhenVersionIsCurrent shows;
        // tests that want one store 13.
        storeVersion(12, 1);
        store("dapi", origin);
        store("KEY_DAPI", origin);
    }

    @After
    public void close() {
        for (ActivityController<MainActivity> c : launched) {
            // Activities a test already destroyed are skipped; the rest are torn down so no timer
            // or web view outlives the test.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    private static void store(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    private static void storeVersion(int vCode, int minCode) {
        // minCode decides whether the update can be refused: vCode 13 with minCode 1 gives a
        // cancel button, vCode 13 with minCode 13 forces the update.
        store("versionInfo", "{\"vCode\":" + vCode + ",\"vName\":\"v" + vCode + "\",\"minCode\":" + minCode + ",\"title\":\"New\","
                + "\"msg\":\"Get v" + vCode + "\",\"downloadUrl\":\"" + origin + "/app.apk\",\"homeUrl\":\"" + home + "\"}");
    }

    private MainActivity launch() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(c);
        return c.get();
    }

    private static List<String> logs(String tag) {
        // The app's log tags carry the prefix Score808~.
        return ShadowLog.getLogsForTag("Score808~" + tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static WebViewClient client(MainActivity a) {
        return shadowOf(a.webView).getWebViewClient();
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, such as a bridge reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startupWithAdsDisabledLogsEnvironmentAndLeavesSdkAlone() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        // The app starts without an ads-config, so the SDK stays uninitialised with an empty app
        // id.
        assertTrue(logs("AppEnv").contains(" WEB_URL: https://www.livescores.example/"));
        assertFalse(WindMillAd.sharedAds().isInit());
        assertEquals("", WindMillAd.mAppId);
    }

    @Test
    public void mainScreenLoadsHomePageAndLogsActivationOnce() throws Exception {
        MainActivity a = launch();
        assertEquals(a.swipeRefreshLayout, a.webView.getParent());
        assertFalse(a.getActionBar().isShowing());
        assertTrue(open(a).contains("<title>Live Scores</title>"));
        assertEquals(home, a.webView.getUrl());
        assertTrue(hits.contains("GET /"));
        assertEquals("LoadWebView pageUrl=" + home, logs("Analytics").get(0));
        a.finish();
        launch();
        // A second MainActivity in the same process does not log the activation again.
        assertEquals(1, logs("Analytics").stream().filter(m -> m.startsWith("AppActivation pageUrl=" + home)).count());
    }

    @Test
    public void webViewClientShowsProgressKeepsCookiesFetchesAndRoutesLinks() throws Exception {
        MainActivity a = launch();
        WebViewClient c = client(a);
        c.onPageStarted(a.webView, home, null);
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(home, "a=1");
        cookies.setCookie(home, "b=2");
        c.onPageFinished(a.webView, home);
        assertEquals(View.GONE, a.progressBar.getVisibility());
        // All cookies are removed here; the fetch below through shouldInterceptRequest brings a=1
        // and b=2 back.
        cookies.removeAllCookies(null);

        WebResourceResponse r = c.shouldInterceptRequest(a.webView, request(home + "next"));
        assertEquals("a=1; b=2", cookies.getCookie(home));
        assertEquals(200, r.getStatusCode());
        assertEquals("text/html", r.getMimeType());
        assertTrue(hits.contains("GET /next"));

        // A link on the home origin stays in the web view; tel links, other hosts and the
        // score808app_adtype parameter go out as ACTION_VIEW.
        assertFalse(c.shouldOverrideUrlLoading(a.webView, request(origin + "/match/1")));
        for (String out : new String[] {"tel:123", "https://ads.example/x", origin + "/?score808app_adtype=1"}) {
            assertTrue(c.shouldOverrideUrlLoading(a.webView, request(out)));
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(out, i.getDataString());
        }
    }

    @Test
    public void pageErrorShowsLostPageAndSslErrorCancels() throws Exception {
        MainActivity a = launch();
        open(a);
        int closed;
        // The port is opened and closed at once, so loading it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        String down = "http://127.0.0.1:" + closed + "/";
        assertFalse(client(a).shouldOverrideUrlLoading(a.webView, request(down)));
        a.webView.loadUrl(down);
        assertTrue(open(a).contains("could not be loaded"));
        // A failed load is replaced by the bundled lost page.
        assertEquals("file:///android_asset/lost.html", a.webView.getUrl());
        assertTrue(logs("Analytics").contains("WVLoadFailure pageUrl=" + down));

        boolean[] cancelled = new boolean[1];
        client(a).onReceivedSslError(a.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, down));
        assertTrue(cancelled[0]);
    }

    @Test
    public void bridgeAnswersDeviceInfoAndPipesConsole() throws Exception {
        MainActivity a = launch();
        open(a);
        // Loading the page injects the console pipe script.
        assertTrue(shadowOf(a.webView).getLastEvaluatedJavascript().contains("receiveConsole"));
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(a.webView).getJavascriptInterface("normalPipe");
        // The message as the page's bridge script posts it; the callbackId comes back as
        // responseId.
        bridge.postMessage("{\"handlerName\":\"DeviceLoadJavascriptSuccess\",\"data\":{},\"callbackId\":\"cb_1\"}");
        idle();
        String reply = shadowOf(a.webView).getLastEvaluatedJavascript();
        assertTrue(reply, reply.startsWith("WebViewJavascriptBridge.handleMessageFromNative('"));
        assertTrue(reply, reply.contains("\"responseId\":\"cb_1\"") && reply.contains("\"platform\":\"Android\"")
                && reply.contains("Debug Info: " + home + ", db:false, lv:12, "));

        ((WebViewJavascriptBridge) shadowOf(a.webView).getJavascriptInterface("consolePipe")).receiveConsole("score 2-1");
        assertTrue(logs("WebConsole").contains("score 2-1"));
    }

    @Test
    public void backClosesFullscreenThenGoesBackThenExitsOnSecondPress() throws Exception {
        MainActivity a = launch();
        open(a);
        a.webView.loadUrl(home + "match/1");
        open(a);
        boolean[] hidden = new boolean[1];
        View video = new View(a);
        shadowOf(a.webView).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        idle();
        assertTrue(video.isAttachedToWindow());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

        // First back leaves full screen and restores the orientation, the second goes back in
        // history, the third shows the exit toast.
        a.onBackPressed();
        assertFalse(video.isAttachedToWindow());
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
        a.onBackPressed();
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
        assertEquals(home, a.webView.getUrl());

        a.onBackPressed();
        assertEquals(a.getString(R.string.exit_press_message), ShadowToast.getTextOfLatestToast());
        // Waits past the exit window, so the next press counts as a first press again and shows a
        // second toast.
        Thread.sleep(2300);
        a.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        // System.exit is turned into an exception so the test JVM keeps running; checkPermission
        // allows everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {}

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A second press within the window exits with status 0.
            a.onBackPressed();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The security manager is removed even when an assertion fails.
            System.setSecurityManager(null);
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsHomePage() throws Exception {
        MainActivity a = launch();
        open(a);
        a.webView.loadUrl(home + "match/2");
        open(a);
        long t = SystemClock.uptimeMillis();
        // A drag at x 100 from y 10 down to 250, far enough to start a refresh.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 250},
                {MotionEvent.ACTION_UP, 250}}) {
            a.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        assertTrue(a.swipeRefreshLayout.isRefreshing());
        // Refresh loads the home page, not the match page being viewed.
        assertEquals(home, shadowOf(a.webView).getLastLoadedUrl());
        open(a);
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertFalse(a.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void updateDialogOpensDownloadAndCancels() {
        storeVersion(13, 1);
        MainActivity a = launch();
        // 1.5 s of main looper time passes before the dialog is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("New", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Get v13", ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        // Download opens the stored downloadUrl outside the app.
        d.findViewById(R.id.tv_download).performClick();
        assertEquals(origin + "/app.apk", shadowOf(a).getNextStartedActivity().getDataString());
        d.findViewById(R.id.tv_cancel).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void forcedUpdateHasNoCancel() {
        storeVersion(13, 13);
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(View.GONE, d.findViewById(R.id.tv_cancel).getVisibility());
        // A forced update cannot be dismissed with back.
        assertFalse(shadowOf(d).isCancelable());
    }

    @Test
    public void noUpdateDialogWhenVersionIsCurrent() {
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Null means no dialog was shown at all in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pauseCancelsTimerAndDestroyTearsDownWebView() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // Kept so the timer can still be checked once the field is cleared.
        Timer timer = (Timer) a.refreshTimer.timer;
        com.garlenor.app.webview.HyWebView webView = a.webView;
        c.pause();
        assertNull(a.refreshTimer.timer);
        try {
            // Scheduling on a cancelled Timer throws IllegalStateException, which proves pause
            // cancelled it.
            timer.schedule(new TimerTask() {
                public void run() {}
            }, 1);
            fail("timer still running");
        } catch (IllegalStateException expected) {
        }
        c.stop().destroy();
        // Destroy clears the field, detaches the web view from its parent and destroys it.
        assertNull(a.webView);
        assertNull(webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
