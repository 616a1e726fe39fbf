/*
 * Hosts the app's single web view with a progress bar and pull-to-refresh. onCreate wires a cookie
 * WebViewClient carrying a JavaScript bridge with three registered handlers, and a fullscreen
 * chrome client whose holder is shared with the web view. It then launches a config sync, unless a
 * flag says the sync already ran, and a prepare task as coroutines, loads the configured base URL,
 * logs a one-time activation event and posts a delayed startup runnable. Back press unwinds in
 * order: fullscreen video, web history, then a two-press exit. onResume starts a repeating timer
 * and onPause cancels it, so it ticks only while the activity is in front.
 */
package com.garlenor.app.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.housenkui.sdbridgejava.WebViewJavascriptBridge;
import com.cyronor.libs.analytics.AnalyticsManager;
import com.cyronor.libs.chrome.FullscreenChromeClient;
import com.cyronor.libs.core.AppConfig;
import com.cyronor.libs.core.AppContextHolder;
import com.cyronor.libs.core.PrepareTask;
import com.cyronor.libs.coroutines.ContextFolds;
import com.cyronor.libs.coroutines.CoroutineDispatchers;
import com.cyronor.libs.coroutines.StandaloneCoroutine;
import com.cyronor.libs.helper.ThrottleTimer;
import com.cyronor.libs.config.ConfigFlags;
import com.cyronor.libs.console.ConsoleHandler;
import com.cyronor.libs.listener.RefreshListener;
import com.cyronor.libs.manager.ActivityStack;
import com.cyronor.libs.manager.ExitResetTask;
import com.cyronor.libs.manager.Toaster;
import com.cyronor.libs.misc.MiscUtils;
import com.cyronor.libs.platform.PlatformUtils;
import com.cyronor.libs.scheduling.DefaultScheduler;
import com.cyronor.libs.startup.PeriodicRunnable;
import com.cyronor.libs.startup.StartupRunnable;
import com.cyronor.libs.sync.SyncManager;
import com.cyronor.libs.timer.TimerHolder;
import com.cyronor.libs.timertask.RunnableTimerTask;
import com.cyronor.libs.view.FullscreenHolder;
import com.cyronor.libs.webview.ActionHandler;
import com.cyronor.libs.webview.CookieWebViewClient;
import com.garlenor.app.AppContext;
import com.garlenor.app.R;
import com.garlenor.app.common.BaseActivity;
import com.garlenor.app.webview.HyWebView;

import java.util.Objects;
import java.util.Timer;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class MainActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;
    public HyWebView webView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced on each onResume. onPause cancels its Timer and nulls the holder's timer field, but
     * this field keeps pointing at the holder.
     */
    public TimerHolder refreshTimer;

    /**
     * Reads the base URL from the config key on every call. If the web view already shows exactly
     * that URL, it reloads it and keeps history; otherwise it loads the base URL and clears
     * history. In both cases a LoadWebView event with the view's current URL is logged, unless
     * isAnyEmpty rejects that URL.
     */
    public final void loadBaseUrl() {
        String baseUrl = (String) AppConfig.adsConfigKey.getValue();
        PlatformUtils.logInfo("MainActivity", "loadPage baseUrl: " + baseUrl);

        // areEqual compares with null handled, so a view with no page yet simply takes the loadUrl
        // branch.
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.webView.getUrl(), baseUrl)) {
            this.webView.loadUrl(this.webView.getUrl());
            AnalyticsManager analytics = this.analytics;
            String[] urls = new String[1];
            String pageUrl = urls[0] = this.webView.getUrl();
            if (!MiscUtils.isAnyEmpty(urls)) {
                Bundle bundle = new Bundle();
                bundle.putString("pageUrl", pageUrl);
                analytics.logEvent("LoadWebView", bundle);
            }
            return;
        }
        this.webView.loadUrl(baseUrl);
        // After the history is cleared, canGoBack in onBackPressed does not walk back into pages
        // visited before this load.
        this.webView.clearHistory();
        AnalyticsManager analytics = this.analytics;
        String[] urls = new String[1];
        // WebView loads asynchronously, so getUrl read right after loadUrl can still report the
        // previous page.
        String pageUrl = urls[0] = this.webView.getUrl();
        if (!MiscUtils.isAnyEmpty(urls)) {
            Bundle bundle = new Bundle();
            bundle.putString("pageUrl", pageUrl);
            analytics.logEvent("LoadWebView", bundle);
        }
    }

    /**
     * Each press handles only the first case that applies: leave fullscreen video, go back in web
     * history, or run the two-press exit.
     */
    @Override
    public final void onBackPressed() {
        FullscreenHolder holder = this.webView.fullscreenHolder;
        View view = (View) holder.customView;
        // A non-null custom view means the chrome client is showing fullscreen content attached to
        // the window.
        if (view != null) {
            ActivityStack.currentActivity().getWindowManager().removeViewImmediate((View) holder.customView);
            holder.customView = null;
            // The page is told its video left fullscreen, and the orientation is given back.
            holder.callback.onCustomViewHidden();
            holder.callback = null;
            // -1 is SCREEN_ORIENTATION_UNSPECIFIED, handing orientation back to the system after
            // the landscape lock set in onResume.
            ActivityStack.currentActivity().setRequestedOrientation(-1);
            return;
        }
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        // A first press sets exitPending, shows a toast and schedules ExitResetTask for 2000 ms
        // later. A press while the flag is still set exits.
        if (MiscUtils.exitPending) {
            try {
                ActivityStack.exitApp();
            } catch (Exception e) {
                Log.w("Score808~AppManager", "Exit application failure", e);
            } finally {
                // Placed in finally, so the process ends even when exitApp throws.
                System.exit(0);
            }
        } else {
            MiscUtils.exitPending = true;
            Toaster.show(R.string.exit_press_message);
            new Timer().schedule(new ExitResetTask(), 2000L);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        this.webView = (HyWebView) findViewById(R.id.webView);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        HyWebView webView = this.webView;
        ProgressBar progressBar = this.progressBar;
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
        CookieWebViewClient cookieWebViewClient = new CookieWebViewClient();
        ThrottleTimer loadTime = new ThrottleTimer();
        loadTime.lastTime = 0L;
        cookieWebViewClient.timer = loadTime;
        cookieWebViewClient.progressBar = progressBar;
        cookieWebViewClient.swipeRefreshLayout = swipeRefreshLayout;
        // The bridge is built on the web view itself, and the three handlers below are registered
        // on that same bridge instance.
        cookieWebViewClient.bridge = new WebViewJavascriptBridge(webView.getContext(), webView);
        cookieWebViewClient.bridge.consolePipe(new ConsoleHandler(12));
        WebViewJavascriptBridge webViewJavascriptBridge = cookieWebViewClient.bridge;
        int i = 0;
        webViewJavascriptBridge.register(
                "DeviceLoadJavascriptSuccess", new ActionHandler(i));
        WebViewJavascriptBridge webViewJavascriptBridge2 = cookieWebViewClient.bridge;
        webViewJavascriptBridge2.register("GetCheckIn", new ActionHandler(1));
        cookieWebViewClient.bridge.register("GetHomeUrlDns", new ActionHandler(2));
        // Both clients are attached before loadBaseUrl runs near the end of onCreate, so the first
        // page load already goes through them.
        webView.setWebViewClient(cookieWebViewClient);
        FullscreenHolder holder = new FullscreenHolder(3);
        webView.setWebChromeClient(new FullscreenChromeClient(holder, 1));
        // The holder object is shared between the chrome client and the web view, so onBackPressed
        // and onResume see the custom view that the chrome client holds.
        webView.fullscreenHolder = holder;
        this.swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this, 4));
        this.swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.hy_dark_blue));
        boolean synced = ConfigFlags.synced;
        ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key;
        CoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;

        // Launch the configuration sync in the background unless it already ran
        if (!synced) {
            CoroutineContext baseContext = CoroutineDispatchers.backgroundDispatcher;
            PrepareTask syncTask = new PrepareTask(null, 1);
            // 2 & 1 is 0, so the condition is false and baseContext, the background dispatcher, is
            // combined with the empty context.
            CoroutineContext combined = ContextFolds.combine(emptyContext, (2 & 1) != 0 ? emptyContext : baseContext, true);
            DefaultScheduler defaultScheduler = CoroutineDispatchers.defaultDispatcher;
            // The default dispatcher is added only when the combined context is not already it and
            // carries no interceptor, so an existing dispatcher is never replaced.
            CoroutineContext launchContext = combined != defaultScheduler && combined.get(interceptorKey) == null
                    ? combined.plus(defaultScheduler)
                    : combined;
            StandaloneCoroutine task = new StandaloneCoroutine(launchContext, true);
            task.start(1, task, syncTask);
        }

        // The prepare task launches on every onCreate, whether or not the sync above ran.
        PlatformUtils.logInfo(SyncManager.TAG, "#sync by prepare");
        CoroutineContext context = CoroutineDispatchers.backgroundDispatcher;
        Object current = context;
        PrepareTask prepareTask = new PrepareTask(null, 0);
        // Elements are copied into a fresh context only when the fold finds copyable ones;
        // otherwise the background dispatcher is used as is.
        boolean hasElements = context.fold(Boolean.FALSE, ContextFolds.hasCopyableElements);
        if (hasElements) {
            if (hasElements) {
                current = context.fold(emptyContext, ContextFolds.copyElements);
            }
            context = (CoroutineContext) current;
            current = context;
            emptyContext.plus(context);
        }
        DefaultScheduler defaultScheduler = CoroutineDispatchers.defaultDispatcher;
        if (current != defaultScheduler && context.get(interceptorKey) == null) {
            context = context.plus(defaultScheduler);
            current = context;
        }
        StandaloneCoroutine prepareJob = new StandaloneCoroutine(context, true);
        prepareJob.start(1, prepareJob, prepareTask);

        loadBaseUrl();

        // The flag lives in default shared preferences, so AppActivation is logged at most once
        // until app data is cleared.
        if (!PreferenceManager.getDefaultSharedPreferences(AppContextHolder.instance.appContext)
                .getBoolean("KEY_IS_ACTIVATED", false)) {
            // The analytics instance is taken from whichever activity ActivityStack reports as
            // current, cast to BaseActivity.
            AnalyticsManager analytics = ((BaseActivity) ActivityStack.currentActivity()).analytics;
            String[] urls = new String[1];
            String pageUrl = urls[0] = (String) AppConfig.adsConfigKey.getValue();
            if (!MiscUtils.isAnyEmpty(urls)) {
                Bundle activationBundle = new Bundle();
                activationBundle.putString("pageUrl", pageUrl);
                analytics.logEvent("AppActivation", activationBundle);
            }
            SharedPreferences.Editor edit =
                    PreferenceManager.getDefaultSharedPreferences(AppContextHolder.instance.appContext)
                            .edit();
            edit.putBoolean("KEY_IS_ACTIVATED", true);
            // commit writes synchronously, so the flag is stored before onCreate goes on.
            edit.commit();
        }

        Handler handler = PlatformUtils.getHandler();
        String tag = ActivityStack.TAG;
        // StartupRunnable runs on the platform handler 1500 ms after onCreate.
        handler.postDelayed(new StartupRunnable(), 1500L);
    }

    @Override
    public final void onDestroy() {
        HyWebView hyWebView = this.webView;
        if (hyWebView != null) {
            // The page is replaced with an empty document and history cleared, then the view is
            // detached from its parent before destroy. webView is nulled afterwards.
            hyWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            hyWebView.clearHistory();
            ((ViewGroup) hyWebView.getParent()).removeView(hyWebView);
            hyWebView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        TimerHolder timerHolder = this.refreshTimer;
        if (timerHolder != null) {
            Objects.toString((Timer) timerHolder.timer);
            Timer timer = (Timer) timerHolder.timer;
            if (timer != null) {
                timer.cancel();
            }
            timerHolder.timer = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        View view = (View) this.webView.fullscreenHolder.customView;
        if (view != null) {
            // 5894 is HIDE_NAVIGATION, FULLSCREEN, LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION,
            // LAYOUT_FULLSCREEN and IMMERSIVE_STICKY (2+4+256+512+1024+4096). This restores
            // immersive fullscreen for video that was still showing when the activity paused.
            view.setSystemUiVisibility(5894);
            // 0 is SCREEN_ORIENTATION_LANDSCAPE, matching the fullscreen video.
            ActivityStack.currentActivity().setRequestedOrientation(0);
        }
        TimerHolder timerHolder = new TimerHolder(16, false);
        Timer timer = new Timer();
        timerHolder.timer = timer;
        PeriodicRunnable periodicRunnable = new PeriodicRunnable(this, 0);

        // The delay is 0 and the period is 30_000 ms, so the task runs at once and then every 30
        // seconds until onPause cancels the Timer.
        timer.schedule(new RunnableTimerTask(periodicRunnable, 1), 0L, 30_000L);

        this.refreshTimer = timerHolder;
    }
}
