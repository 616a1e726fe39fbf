/*
 * Holds the resource ids a native ad layout is bound with: the layout itself, title, description,
 * call-to-action, icon, main image, media view, three group images, a shake container, and named
 * extra ids. A Builder collects them through chained setters, and build copies them into final
 * fields that the IWMViewBinder getters return. Any id not set stays 0, the default for int
 * fields.
 */
package com.quatatix.vivatb.natives;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WMViewBinder implements IWMViewBinder {

    public final int layoutId;
    public final int titleId;
    public final int descriptionTextId;
    public final int callToActionId;
    public final int iconImageId;
    public final int mainImageId;
    public final int mediaViewId;
    /**
     * The same map instance the builder held when build was called, not a copy, so addExtra on
     * that builder after build also changes this binder's extras.
     */
    public final Map<String, Integer> extras;
    public final int groupImage1Id;
    public final int groupImage2Id;
    public final int groupImage3Id;
    public final int shakeViewContainerId;

    /**
     * Only the layout id is required by the Builder; every other id is optional.
     */
    public WMViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.descriptionTextId = builder.descriptionTextId;
        this.callToActionId = builder.callToActionId;
        this.iconImageId = builder.iconImageId;
        this.mainImageId = builder.mainImageId;
        this.mediaViewId = builder.mediaViewId;
        this.extras = builder.extras;
        this.groupImage1Id = builder.groupImage1Id;
        this.groupImage2Id = builder.groupImage2Id;
        this.groupImage3Id = builder.groupImage3Id;
        this.shakeViewContainerId = builder.shakeViewContainerId;
    }

    @Override
    public int getCallToActionId() {
        return callToActionId;
    }

    @Override
    public int getDescriptionTextId() {
        return descriptionTextId;
    }

    /**
     * Returns the map itself, which is a mutable HashMap when built through the Builder.
     */
    @Override
    public Map<String, Integer> getExtras() {
        return extras;
    }

    @Override
    public int getGroupImage1Id() {
        return groupImage1Id;
    }

    @Override
    public int getGroupImage2Id() {
        return groupImage2Id;
    }

    @Override
    public int getGroupImage3Id() {
        return groupImage3Id;
    }

    @Override
    public int getIconImageId() {
        return iconImageId;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getMainImageId() {
        return mainImageId;
    }

    @Override
    public int getMediaViewId() {
        return mediaViewId;
    }

    @Override
    public int getShakeViewContainerId() {
        return shakeViewContainerId;
    }

    @Override
    public int getTitleId() {
        return titleId;
    }

    /**
     * Each setter overwrites the previous value and returns the builder so calls can be chained.
     */
    public static class Builder {

        protected Map<String, Integer> extras;
        protected int layoutId;
        protected int titleId;
        protected int descriptionTextId;
        protected int callToActionId;
        protected int iconImageId;
        protected int mainImageId;
        protected int mediaViewId;
        protected int groupImage1Id;
        protected int groupImage2Id;
        protected int groupImage3Id;
        protected int shakeViewContainerId;

        public Builder(int layoutId) {
            this.extras = Collections.emptyMap();
            this.layoutId = layoutId;
            // Replaces the empty map assigned above with a mutable one, so addExtra has a map it
            // can put into.
            this.extras = new HashMap<String, Integer>();
        }

        /**
         * Adding a key that is already present replaces its earlier id.
         */
        public Builder addExtra(String key, int resourceId) {
            this.extras.put(key, resourceId);
            return this;
        }

        /**
         * Replaces all extras added so far with a copy of the given map, so later addExtra calls
         * do not modify the caller's map.
         */
        public Builder addExtras(Map<String, Integer> resourceIds) {
            this.extras = new HashMap<String, Integer>(resourceIds);
            return this;
        }

        /**
         * Each build creates a new binder, but binders built from one builder share its current
         * extras map.
         */
        public WMViewBinder build() {
            return new WMViewBinder(this);
        }

        public Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public Builder descriptionTextId(int descriptionTextId) {
            this.descriptionTextId = descriptionTextId;
            return this;
        }

        public Builder groupImage1Id(int groupImage1Id) {
            this.groupImage1Id = groupImage1Id;
            return this;
        }

        public Builder groupImage2Id(int groupImage2Id) {
            this.groupImage2Id = groupImage2Id;
            return this;
        }

        public Builder groupImage3Id(int groupImage3Id) {
            this.groupImage3Id = groupImage3Id;
            return this;
        }

        public Builder iconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        public Builder mainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        /**
         * Sets the media view id despite the doubled suffix in its name.
         */
        public Builder mediaViewIdId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        public Builder shakeViewContainerId(int shakeViewContainerId) {
            this.shakeViewContainerId = shakeViewContainerId;
            return this;
        }

        public Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

    }

}
