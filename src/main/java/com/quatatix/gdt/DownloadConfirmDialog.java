package com.quatatix.gdt;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

/**
 * Asks the user to confirm an app download: shows the app info with confirm and cancel buttons.
 * Cancelling the dialog (back key or outside touch) counts as cancel.
 */
public class DownloadConfirmDialog extends Dialog {
    public final Button confirmButton;

    public DownloadConfirmDialog(Activity activity, String info, final DownloadConfirmCallBack callBack) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView infoView = new TextView(activity);
        infoView.setText(info);
        layout.addView(infoView);
        confirmButton = new Button(activity);
        confirmButton.setText("立即下载");
        confirmButton.setOnClickListener(v -> {
            // Dismiss, not cancel, so the cancel listener does not also report onCancel.
            dismiss();
            // A null callback only closes the dialog.
            if (callBack != null) {
                callBack.onConfirm();
            }
        });
        layout.addView(confirmButton);
        Button cancelButton = new Button(activity);
        cancelButton.setText("取消");
        // cancel() runs the cancel listener below, so this button, the back key and an outside
        // touch each report onCancel once.
        cancelButton.setOnClickListener(v -> cancel());
        layout.addView(cancelButton);
        setOnCancelListener(d -> {
            if (callBack != null) {
                callBack.onCancel();
            }
        });
        setContentView(layout);
    }
}
