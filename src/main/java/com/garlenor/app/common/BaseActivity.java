package com.garlenor.app.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronor.libs.analytics.AnalyticsManager;
import com.cyronor.libs.manager.ActivityStack;

/**
 * The app's activity base: it keeps itself on ActivityStack while alive and has the event log.
 */
public class BaseActivity extends AppCompatActivity {
    public final AnalyticsManager analytics = new AnalyticsManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate, so only a created activity enters the stack.
        ActivityStack.add(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, the reverse of onCreate's order.
        ActivityStack.remove(this);
        super.onDestroy();
    }
}
