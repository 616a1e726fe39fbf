package com.quatatix.vivatb.natives;

import java.util.Map;

/**
 * Resource ids of the views in a native ad layout. The extras map holds further views by name.
 */
public interface IWMViewBinder {
    int getLayoutId();

    int getTitleId();

    int getDescriptionTextId();

    int getCallToActionId();

    int getIconImageId();

    int getMainImageId();

    int getMediaViewId();

    int getGroupImage1Id();

    int getGroupImage2Id();

    int getGroupImage3Id();

    int getShakeViewContainerId();

    Map<String, Integer> getExtras();
}
