package com.cyronor.libs.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.garlenor.app.R;

/**
 * Opens a URL in the browser; kind 1 is the update download, whose failure hint differs.
 */
public final class BrowserLauncher {
    public static void openUrl(Activity activity, String url, int kind) {
        // Any failure to start, such as no app handling the view intent, shows a long toast
        // instead of throwing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Throwable e) {
            Toast.makeText(activity, activity.getString(R.string.open_browser_failed) + " "
                    + activity.getString(kind == 1 ? R.string.open_browser_failed_hint_update_app
                    : R.string.open_browser_failed_hint), Toast.LENGTH_LONG).show();
        }
    }
}
