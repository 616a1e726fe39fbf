package com.quatatix.vivatb.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.IWMCustomSplashEvent;
import com.quatatix.vivatb.models.BidPrice;

/**
 * Full-screen page a splash with a reward strategy is shown in (extra "adnName": the network).
 * The container's tag hears the splash events and closes the page when the splash ends.
 */
public class SpecialActivity extends Activity {
    private static ShowListener showListener;
    private ShowListener listener;

    public static void setShowListener(ShowListener listener) {
        showListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static listener is handed over once and cleared, so it is used by one page only and
        // the static field keeps no reference afterwards.
        listener = showListener;
        showListener = null;
        WMLogUtil.d("SpecialActivity", "onCreate adnName: " + getIntent().getStringExtra("adnName"));
        FrameLayout container = new FrameLayout(this);
        container.setBackgroundColor(Color.BLACK);
        // Close, skip and show error end the page; the other splash events are ignored.
        container.setTag(new IWMCustomSplashEvent() {
            @Override
            public void callLoadSuccess() {
            }

            @Override
            public void callLoadFail(WMAdapterError error) {
            }

            @Override
            public void callLoadBiddingSuccess(BidPrice price) {
            }

            @Override
            public void callSplashAdShow() {
            }

            @Override
            public void callSplashAdClick() {
            }

            @Override
            public void callSplashAdClosed() {
                finish();
            }

            @Override
            public void callSplashAdShowError(WMAdapterError error) {
                finish();
            }

            @Override
            public void callSplashAdSkipped() {
                finish();
            }
        });
        setContentView(container);
        if (listener != null) {
            listener.onViewReady(this, container);
        } else {
            // With no listener there is nothing to show into, so the page closes at once.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onClosed runs at most once per page, however it was ended, and the reference is dropped
        // after it.
        if (listener != null) {
            listener.onClosed();
            listener = null;
        }
    }

    public interface ShowListener {
        void onViewReady(Activity activity, ViewGroup group);

        void onClosed();
    }
}
