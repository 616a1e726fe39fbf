package com.quatatix.vivatb.point;

import com.quatatix.vivacn.common.mta.PointEntitySuper;

/**
 * Crash point: the stack trace of a crash in the SDK, sent at once with sendServe().
 */
public class PointEntityWMCrash extends PointEntitySuper {

    private String crash;

    /**
     * Each call builds a new point. ac_type, category and the mediation flag are fixed strings,
     * and only the trace differs between crashes.
     */
    public static PointEntityWMCrash WindCrash(String trace) {
        PointEntityWMCrash entity = new PointEntityWMCrash();
        entity.setAc_type("1000");
        entity.setCategory("crash");
        entity.setIs_mediation("1");
        entity.crash = trace;
        return entity;
    }
}
