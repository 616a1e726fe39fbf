/*
 * Success callback for the Firestore read. It pulls the dapi, versionInfo and ads-config strings
 * from the snapshot, logs them, persists each one through AppConfig.saveRemoteValue and then
 * raises both loaded flags. Any exception is logged and swallowed, including a ClassCastException
 * when the argument is not a DocumentSnapshot.
 */
package com.cyronor.libs.core;

import kotlin.jvm.functions.Function1;

public final class RemoteConfigParser implements Function1 {

    @Override
    public final Object invoke(Object snapshot) {
        String logTag = AppConfig.logTag;
        try {
            String dapi = ((com.cyronor.libs.firestore.DocumentSnapshot) snapshot).getString("dapi");
            String versionInfo = ((com.cyronor.libs.firestore.DocumentSnapshot) snapshot).getString("versionInfo");
            String adsConfig = ((com.cyronor.libs.firestore.DocumentSnapshot) snapshot).getString("ads-config");
            com.cyronor.libs.platform.PlatformUtils.logInfo(logTag, "sync dApi => " + dapi);
            com.cyronor.libs.platform.PlatformUtils.logInfo(logTag, "sync versionInfo => " + versionInfo);
            com.cyronor.libs.platform.PlatformUtils.logInfo(logTag, "sync ads-config => " + adsConfig);
            AppConfig.saveRemoteValue("ads-config", (com.cyronor.libs.firestore.DocumentSnapshot) snapshot);
            AppConfig.saveRemoteValue("dapi", (com.cyronor.libs.firestore.DocumentSnapshot) snapshot);
            AppConfig.saveRemoteValue("versionInfo", (com.cyronor.libs.firestore.DocumentSnapshot) snapshot);
            // The flags are set even when some fields were missing, because saveRemoteValue only
            // logs a missing key. They stay false only if something threw earlier.
            AppConfig.configLoaded = true;
            com.cyronor.libs.config.ConfigFlags.synced = true;
        } catch (Throwable e) {
            com.cyronor.libs.platform.PlatformUtils.logError(logTag, "fetchFirestore parse error", e);
        }
        return kotlin.Unit.INSTANCE;
    }
}
