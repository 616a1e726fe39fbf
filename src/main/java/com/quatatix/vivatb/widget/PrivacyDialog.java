package com.quatatix.vivatb.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quatatix.vivatb.utils.UIUtils;
import com.quatatix.vivatb.utils.ViewUtil;

/**
 * Shows the privacy page at the bottom of the screen (70% of its height). The page sits in a
 * RelativeLayout, so a close button can be placed over it.
 */
public class PrivacyDialog extends Dialog {
    private PrivacyDialogListener listener;

    public PrivacyDialog(Context context, CircleWebView webView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout root = new RelativeLayout(context);
        // A view can have only one parent and addView throws if it already has one, so the page is
        // first detached from wherever it was shown before.
        ViewUtil.removeChildFromParent(webView);
        root.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
        // Example: a 2000 px tall screen gives a 1400 px dialog.
        int height = (int) (UIUtils.getScreenHeightPx(context) * 0.7f);
        setContentView(root, new ViewGroup.LayoutParams(-1, height));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // The window gets the same full width and 70% height as the content, anchored at the
            // bottom.
            window.setLayout(-1, height);
        }
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The listener may be set after construction or never; with none, show and dismiss
                // pass unreported.
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setDialogListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    public interface PrivacyDialogListener {
        void onShow();

        void onDismiss();
    }
}
