package com.garlenor.app.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyronor.libs.view.FullscreenHolder;

/**
 * The app's WebView: JavaScript, DOM storage and media playback on.
 */
public class HyWebView extends WebView {
    public FullscreenHolder fullscreenHolder;

    public HyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Together with wide view port this fits the page to the screen width and honours its
        // viewport meta tag.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Pages may start media without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Lets an https page load some http content, such as images.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
