/*
 * Immutable record of one waterfall filter entry, assembled through the nested Builder and read
 * back either through typed getters or by string key via getWithKey. The Builder holds every value
 * until build(), which passes the Builder to the private constructor, and the constructor copies
 * all eight fields at once. Because the fields are strings and an int, a Builder can be changed or
 * reused after build() without affecting instances already built.
 */
package com.quatatix.vivatb.models;

public class WaterfallFilterData {

    /**
     * 广告平台渠道ID
     */
    private String channelId = "";

    /**
     * 该平台的广告位ID
     */
    private String adnPlacementId = "";

    private String subType = "";

    private String renderType = "";

    /**
     * 位置索引
     */
    private final int filterIndex;

    private String placementId = "";

    /**
     * ECPM
     */
    private final String price;

    /**
     * 竞价类型
     */
    private final String bidType;

    /**
     * price and bidType start as null in the Builder, so an entry built without calling price() or
     * bidType() carries null there, while the other strings default to "".
     */
    private WaterfallFilterData(Builder builder) {
        this.filterIndex = builder.filterIndex;
        this.placementId = builder.placementId;
        this.channelId = builder.channelId;
        this.adnPlacementId = builder.adnPlacementId;
        this.price = builder.price;
        this.bidType = builder.bidType;
        this.subType = builder.subType;
        this.renderType = builder.renderType;
    }

    @Override
    public String toString() {
        return "WaterfallFilterData{" +
                "filterIndex=" + filterIndex +
                ", placementId='" + placementId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", adnPlacementId='" + adnPlacementId + '\'' +
                ", price='" + price + '\'' +
                ", bidType='" + bidType + '\'' +
                ", subType='" + subType + '\'' +
                ", renderType='" + renderType + '\'' +
                '}';
    }

    public String getAdnPlacementId() {
        return adnPlacementId;
    }

    public String getBidType() {
        return bidType;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Maps external key names to fields: "eCpm" yields price, "biddingType" yields bidType, and
     * subType and renderType can be read only through this method. placementId and filterIndex
     * have no key, so "placementId" returns null like any other unmatched key. A null key throws
     * NullPointerException from key.equals.
     */
    public Object getWithKey(String key) {
        if (key.equals("channelId")) {
            return channelId;
        } else if (key.equals("adnPlacementId")) {
            return adnPlacementId;
        } else if (key.equals("eCpm")) {
            return price;
        } else if (key.equals("biddingType")) {
            return bidType;
        } else if (key.equals("adnPlacementSubType")) {
            return subType;
        } else if (key.equals("adnPlacementRenderType")) {
            return renderType;
        } else {
            return null;
        }
    }


    /**
     * Creates a builder for {@link WaterfallFilterData} instances.
     */
    public static class Builder {
        /**
         * Setters assign without checks, so passing null stores null and replaces the "" default.
         */
        private String placementId = "";

        private String channelId = "";

        private String adnPlacementId = "";

        private String subType = "";

        private String renderType = "";

        private String price;

        private String bidType;

        private int filterIndex;

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder adnPlacementId(String adnPlacementId) {
            this.adnPlacementId = adnPlacementId;
            return this;
        }


        public Builder bidType(String bidType) {
            this.bidType = bidType;
            return this;
        }

        public Builder subType(String subType) {
            this.subType = subType;
            return this;
        }

        public Builder renderType(String renderType) {
            this.renderType = renderType;
            return this;
        }


        public Builder price(String price) {
            this.price = price;
            return this;
        }

        public Builder placementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder filterIndex(int filterIndex) {
            this.filterIndex = filterIndex;
            return this;
        }

        /**
         * Each call creates a new instance from the Builder's current values.
         */
        public WaterfallFilterData build() {
            return new WaterfallFilterData(this);
        }
    }
}
