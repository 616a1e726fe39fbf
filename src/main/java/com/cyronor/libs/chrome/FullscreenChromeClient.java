package com.cyronor.libs.chrome;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import com.cyronor.libs.manager.ActivityStack;
import com.cyronor.libs.view.FullscreenHolder;

/**
 * Shows a page's fullscreen video view over the current activity, in landscape.
 */
public final class FullscreenChromeClient extends WebChromeClient {
    public final FullscreenHolder holder;
    public final int kind;

    public FullscreenChromeClient(FullscreenHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // Only one custom view may be shown at a time. A second request is declined at once, so
        // the page is not left waiting.
        if (holder.customView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        Activity activity = ActivityStack.currentActivity();
        // The view and callback are kept before the view is added, so onHideCustomView can remove
        // it and answer the callback.
        holder.customView = view;
        holder.callback = customViewCallback;
        activity.getWindowManager().addView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        view.setSystemUiVisibility(5894);
        // 0 requests landscape. onHideCustomView restores -1, the unspecified orientation.
        activity.setRequestedOrientation(0);
    }

    @Override
    public final void onHideCustomView() {
        Activity activity = ActivityStack.currentActivity();
        if (holder.customView != null) {
            // The view is removed at once, so it is gone before the orientation is released.
            activity.getWindowManager().removeViewImmediate((View) holder.customView);
            holder.customView = null;
        }
        activity.setRequestedOrientation(-1);
        if (holder.callback != null) {
            holder.callback.onCustomViewHidden();
            holder.callback = null;
        }
    }
}
