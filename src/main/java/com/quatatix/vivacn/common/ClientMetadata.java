package com.quatatix.vivacn.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * Process-wide app and device state of the SDK: the application context, the developer's user
 * id and the install's own uid.
 */
public class ClientMetadata {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final ClientMetadata instance = new ClientMetadata();

    private static volatile String userId;
    private static volatile String oaidCertPem;
    /**
     * Guarded by the synchronized getUid rather than by volatile.
     */
    private static String uid;

    private volatile Context context;
    private volatile boolean enableLocation;

    /** The singleton; its context is null until initialize. */
    public static ClientMetadata getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        // The application context is kept so no Activity is held past its life.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setEnableLocation(boolean enableLocation) {
        this.enableLocation = enableLocation;
    }

    /** Whether a network is up to reach the given URL. */
    public boolean isNetworkConnected(String url) {
        // The URL is only checked for being non-empty; it is never contacted, only the active
        // network's state is.
        if (context == null || url == null || url.length() == 0) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        ClientMetadata.userId = userId;
    }

    public static void setOAIDCertPem(String certPem) {
        oaidCertPem = certPem;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        // A null context counts as not granted.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** A random id made once per install and kept in preferences; "" before initialize. */
    public static synchronized String getUid() {
        if (uid == null) {
            Context context = instance.context;
            if (context == null) {
                // Nothing is cached here, so a call made after initialize still reads or creates
                // the id.
                return "";
            }
            SharedPreferences preferences = context.getSharedPreferences("vivacn_client", Context.MODE_PRIVATE);
            uid = preferences.getString("uid", null);
            if (uid == null) {
                uid = UUID.randomUUID().toString();
                // apply() writes in the background; the id is already held in memory for later
                // calls.
                preferences.edit().putString("uid", uid).apply();
            }
        }
        return uid;
    }
}
