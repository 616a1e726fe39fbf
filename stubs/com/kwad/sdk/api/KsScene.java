// Stand-in for the Kuaishou SDK class KsScene: only the members this project calls.
// The stand-in serves from the scene alone: the last four digits of posId are the eCPM (in fen) of
// every ad it fills, and 0000 means no fill.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;

import java.util.Map;

public class KsScene {
    final long posId;
    int adNum = 1;
    String bidResponse;

    KsScene(long posId) {
        this.posId = posId;
    }

    int ecpm() {
        return (int) (posId % 10000);
    }

    /**
     * Why the load has no fill, or null when it fills.
     */
    String noFillReason() {
        if (!KsAdSDK.started) {
            return "sdk not started";
        }
        if (bidResponse != null && bidResponse.isEmpty()) {
            return "empty bid response";
        }
        return ecpm() <= 0 ? "no ad for posId " + posId : null;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public Builder setBidResponseV2(String bidResponse) {
            scene.bidResponse = bidResponse;
            return this;
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public Builder width(int width) {
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public Builder setNativeAdExtraData(NativeAdExtraData extraData) {
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
