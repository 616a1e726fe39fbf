/*
 * Extends the shared tracking point with trace, ad-type and session fields, and fills the base
 * class hooks from SDK-wide state: the app id from the ads singleton, a fixed SDK version string,
 * and the device context from the activity holder. isAcTypeBlock decides whether a point is
 * blocked by checking the switch config and then the strategy block list.
 */
package com.quatatix.vivask.base.common;

import com.quatatix.vivacn.common.mta.DeviceContext;
import com.quatatix.vivacn.common.mta.PointEntityCommon;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivasg.WindAds;
import com.quatatix.vivask.ActivityHolder;
import com.quatatix.vivask.base.StrategyConfig;
import com.quatatix.vivask.base.SwitchConfig;

import java.util.List;

public class AdPointEntity extends PointEntityCommon {
    private String traceId;
    private String adType;
    private String sessionId;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String v) {
        traceId = v;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String v) {
        adType = v;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String v) {
        sessionId = v;
    }

    @Override
    public String appId() {
        return WindAds.sharedAds().getAppId();
    }

    @Override
    public String getSdkversion() {
        return "4.25.11";
    }

    @Override
    public DeviceContext getDeviceContext() {
        return ActivityHolder.getDeviceContext();
    }

    @Override
    public boolean isAcTypeBlock() {
        // When the pre switch is off, every point counts as blocked, whatever the block list
        // holds.
        boolean isAdPreSwitch = SwitchConfig.getInstance().isAdPreSwitch();
        if (!isAdPreSwitch) {
            return true;
        }

        List<Integer> mBlockAcTypeList = StrategyConfig.getInstance().getBlockAcTypeList();
        for (Integer assType : mBlockAcTypeList) {
            // The block list holds integers while ac_type is a string, so each entry is compared
            // as decimal text; for example, entry 5 blocks ac_type "5".
            if (getAc_type().equals(String.valueOf(assType))) {
                SigmobLog.e("black ac type " + getAc_type());
                return true;
            }
        }
        // An empty block list, or one with no match, leaves the point unblocked.
        return false;
    }
}
