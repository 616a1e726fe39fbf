package com.cyronor.libs.core;

import com.cyronor.libs.flow.Flow;
import com.cyronor.libs.flow.FlowCollector;
import com.cyronor.libs.store.ConfigStore;
import com.garlenor.app.model.ClientCheckInEntity;
import com.garlenor.app.model.VersionInfo;
import com.garlenor.app.model.XingheAds;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The prepare job: builds the client check-in from the stored remote values and collects it
 * through ConfigFlow (which keeps it) into CheckInCollector. Nothing is emitted while nothing is
 * stored.
 */
public final class ConfigStep implements Flow {

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        String adsConfig = ConfigStore.getString("ads-config", "");
        String dapi = ConfigStore.getString("dapi", "");
        String versionInfo = ConfigStore.getString("versionInfo", "");
        // ConfigStore returns "" for absent or empty values, so this means no sync has stored
        // anything yet.
        if (adsConfig.isEmpty() && dapi.isEmpty() && versionInfo.isEmpty()) {
            return kotlin.Unit.INSTANCE;
        }
        ClientCheckInEntity entity = new ClientCheckInEntity();
        entity.homeUrl = (String) AppConfig.adsConfigKey.getValue();
        entity.apiOrigin = (String) AppConfig.baseUrl.getValue();
        // Must match StartupRunnable.VERSION_CODE.
        entity.versionCode = 12;
        VersionInfo info = AppConfig.getVersionInfo();
        // -1 when no version info is stored.
        entity.latestVersionCode = info != null ? info.getVersionCode() : -1;
        XingheAds ads = AdsState.getXingheAds();
        entity.adsAppId = ads != null ? ads.getAppId() : "";
        entity.configLoaded = AppConfig.configLoaded;
        // The collector's result is returned as is, so a suspension propagates to the caller.
        return collector.emit(entity, continuation);
    }

    public final Object execute(Continuation continuation) {
        ResumeContinuation state;
        if (continuation instanceof ResumeContinuation && (((ResumeContinuation) continuation).label & 0x80000000) != 0) {
            state = (ResumeContinuation) continuation;
            state.label -= 0x80000000;
        } else {
            // The caller's continuation must be a ContinuationImpl; PrepareTask passes itself.
            state = new ResumeContinuation(this, (ContinuationImpl) continuation);
        }
        switch (state.label) {
            case 0:
                kotlin.ResultKt.throwOnFailure(state.result);
                // Set before collecting so that a resume goes to the default branch and does not
                // collect twice.
                state.label = 1;
                Object r = new ConfigFlow(this).collect(CheckInCollector.INSTANCE, state);
                if (r == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return r;
                }
                break;
            default:
                kotlin.ResultKt.throwOnFailure(state.result);
                break;
        }
        // Runs once collection ends, either directly or after a resume. The check-in is null when
        // nothing was stored.
        com.cyronor.libs.platform.PlatformUtils.logInfo(com.cyronor.libs.sync.SyncManager.TAG,
                "prepare done, check-in: " + NativeAdLoader.getInstance().checkIn);
        return kotlin.Unit.INSTANCE;
    }
}
