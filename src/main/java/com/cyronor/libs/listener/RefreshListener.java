package com.cyronor.libs.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlenor.app.activity.MainActivity;

/**
 * Pull to refresh reloads the home page.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;
    public final int kind;

    public RefreshListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onRefresh() {
        // Every pull reloads the base URL through the activity, whatever the kind.
        activity.loadBaseUrl();
    }
}
