package com.cyronor.libs.core;

import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.cyronor.libs.config.ConfigFlags;
import com.cyronor.libs.store.ConfigStore;
import com.garlenor.app.activity.MainActivity;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.housenkui.sdbridgejava.WebViewJavascriptBridge;
import com.quatatix.vivatb.AdTestSupport;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Firestore document store, a loopback /api/gg server, and MainActivity started as Android starts it. */
final class SyncTestSupport {
    /**
     * The server thread adds while the test thread reads.
     */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Changed by tests and read on the server's thread.
     */
    static volatile int status = 200;
    static volatile String reply = "{\"domains\":\"app.example=127.0.0.9\"}";
    static String origin;
    private static File document;

    private SyncTestSupport() {}

    /** Starts the server and the document store once per JVM, and gives this process a fresh start. */
    static void start() throws Exception {
        // The server and store are set up once per JVM; a set origin marks that this already ran.
        if (origin == null) {
            // Port 0 lets the system pick a free port; the real one is read back below.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                requests.add(ex.getRequestURI().toString());
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                // Every path gets the same status and body, so a test changes both through the two
                // static fields.
                ex.sendResponseHeaders(status, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            server.start();
            origin = "http://127.0.0.1:" + server.getAddress().getPort();
            File store = Files.createTempDirectory("firestore").toFile();
            // This property points the document store at the temporary directory.
            System.setProperty(FirebaseFirestore.STORE_PROPERTY, store.getPath());
            document = new File(store, "APP_KVS/PDGG_PARAMS.json");
            document.getParentFile().mkdirs();
        }
        // Process-wide state left by an earlier test is reset so each test acts as a fresh start.
        ConfigFlags.synced = false;
        AppConfig.configLoaded = false;
        ConfigStore.cache.clear();
        NativeAdLoader.getInstance().checkIn = null;
        NativeAdLoader.getInstance().domains = null;
        requests.clear();
        ShadowLog.clear();
    }

    /** Writes the document (each field a string), or removes it for null. */
    static void document(Map<String, String> fields) throws Exception {
        if (fields == null) {
            // With no file delete just returns false; either way no document is left.
            document.delete();
        } else {
            Files.write(document.toPath(), new Gson().toJson(fields).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Default prefs as a previous run left them (key, value, ...). */
    static void stored(String... kv) {
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Read in pairs; an odd count ends in ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            e.putString(kv[i], kv[i + 1]);
        }
        // commit writes before returning, so the values are there for the next read.
        e.commit();
    }

    static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    static MainActivity launch() {
        // setup runs create, start, postCreate, resume and visible in order.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Calls a bridge handler as the page does and gives the reply's responseData. */
    static Map ask(MainActivity activity, String handler) {
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(activity.webView).getJavascriptInterface("normalPipe");
        // The time in the id keeps this call's reply apart from earlier ones.
        String id = handler + System.nanoTime();
        bridge.postMessage("{\"handlerName\":\"" + handler + "\",\"data\":{},\"callbackId\":\"" + id + "\"}");
        // Waits until the last evaluated script is the reply carrying this call's id.
        AdTestSupport.await(() -> String.valueOf(shadowOf(activity.webView).getLastEvaluatedJavascript()).contains(id));
        String js = shadowOf(activity.webView).getLastEvaluatedJavascript();
        // The reply JSON sits in single quotes inside the script; the quotes are cut off and the
        // escaped quote and backslash undone before parsing, e.g.
        // handleMessageFromNative('{"a":1}') gives {"a":1}.
        Map reply = new Gson().fromJson(js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\'')).replace("\\'", "'").replace("\\\\", "\\"), Map.class);
        return (Map) reply.get("responseData");
    }
}
