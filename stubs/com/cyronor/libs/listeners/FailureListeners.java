// Stand-in for the Firestore/GMS failure-listener lambda (renamed com.cyronor.libs.listeners): logs
// the failed fetchFirestore.
package com.cyronor.libs.listeners;

import com.cyronor.libs.core.AppConfig;
import com.cyronor.libs.platform.PlatformUtils;
import com.cyronor.libs.tasks.OnFailureListener;

public class FailureListeners implements OnFailureListener {
    public FailureListeners(int kind) {
    }

    @Override
    public void onFailure(Exception e) {
        PlatformUtils.logError(AppConfig.logTag, "fetchFirestore failure", e);
    }
}
