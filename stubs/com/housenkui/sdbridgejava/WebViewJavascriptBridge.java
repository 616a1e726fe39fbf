// Stand-in for SDBridgeJava's com.housenkui.sdbridgejava.WebViewJavascriptBridge: only the members
// this project calls. The page posts {handlerName, data, callbackId} as JSON to window.normalPipe
// (parsed with Gson); the registered handler's reply goes back through evaluateJavascript as
// WebViewJavascriptBridge.handleMessageFromNative('{"responseId":..,"responseData":..}').
// window.consolePipe carries the page's console output. The page side is assets bridge.js and
// hookConsole.js, injected by injectJavascript().
package com.housenkui.sdbridgejava;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

public class WebViewJavascriptBridge {
    private final Context context;
    private final WebView webView;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new Gson();
    private ConsolePipe consolePipe;

    public WebViewJavascriptBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "normalPipe");
        webView.addJavascriptInterface(this, "consolePipe");
    }

    public void consolePipe(ConsolePipe consolePipe) {
        this.consolePipe = consolePipe;
    }

    public void register(String handlerName, Handler handler) {
        handlers.put(handlerName, handler);
    }

    public void injectJavascript() {
        webView.evaluateJavascript(asset("bridge.js"), null);
        webView.evaluateJavascript(asset("hookConsole.js"), null);
    }

    @JavascriptInterface
    public void postMessage(String json) {
        Map message = gson.fromJson(json, HashMap.class);
        Handler handler = handlers.get((String) message.get("handlerName"));
        if (handler == null) {
            return;
        }
        Object callbackId = message.get("callbackId");
        handler.handler((AbstractMap<String, Object>) message.get("data"), map -> {
            Map<String, Object> reply = new HashMap<>();
            reply.put("responseId", callbackId);
            reply.put("responseData", map);
            String js = "WebViewJavascriptBridge.handleMessageFromNative('"
                    + gson.toJson(reply).replace("\\", "\\\\").replace("'", "\\'") + "')";
            webView.post(() -> webView.evaluateJavascript(js, null));
        });
    }

    @JavascriptInterface
    public void receiveConsole(String message) {
        if (consolePipe != null) {
            consolePipe.post(message);
        }
    }

    private String asset(String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException("bridge asset " + name, e);
        }
    }
}
