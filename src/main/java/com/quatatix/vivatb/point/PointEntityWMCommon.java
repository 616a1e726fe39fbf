package com.quatatix.vivatb.point;

import com.quatatix.vivacn.common.mta.PointEntitySuper;

/**
 * SDK-level point (aggre_init, scene_show).
 */
public class PointEntityWMCommon extends PointEntitySuper {

    /**
     * Null until setSceneId is called. There is no getter in this class.
     */
    private String scene_id;

    public void setSceneId(String sceneId) {
        this.scene_id = sceneId;
    }
}
