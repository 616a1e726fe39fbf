package com.cyronor.libs.startup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cyronor.libs.core.AppConfig;
import com.cyronor.libs.helper.BrowserLauncher;
import com.cyronor.libs.manager.ActivityStack;
import com.cyronor.libs.platform.PlatformUtils;
import com.garlenor.app.R;
import com.garlenor.app.model.VersionInfo;

/**
 * The update check after start: a stored version above this build (VERSION_CODE 12) shows the
 * update dialog; a minCode above 12 makes it a forced update without cancel.
 */
public final class StartupRunnable implements Runnable {
    public static final int VERSION_CODE = 12;

    @Override
    public final void run() {
        VersionInfo info = AppConfig.getVersionInfo();
        Activity activity = ActivityStack.currentActivity();
        // A stored versionCode of 12 or less shows nothing, and a finishing activity cannot host a
        // dialog.
        if (info == null || info.getVersionCode() <= VERSION_CODE || activity == null || activity.isFinishing()) {
            return;
        }
        PlatformUtils.logInfo("Update", "new version " + info.vName + " (" + info.vCode + ")");
        // A minCode of 13 or higher makes the update forced.
        boolean forced = info.minCode > VERSION_CODE;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_tv_update_app);
        // When forced, neither back nor an outside touch dismisses the dialog, and cancel is
        // hidden.
        dialog.setCancelable(!forced);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(info.title);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(info.msg);
        // Download does not dismiss the dialog.
        dialog.findViewById(R.id.tv_download).setOnClickListener(
                v -> BrowserLauncher.openUrl(activity, info.downloadUrl, 1));
        View cancel = dialog.findViewById(R.id.tv_cancel);
        cancel.setVisibility(forced ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
