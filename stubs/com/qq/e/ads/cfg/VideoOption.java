// Stand-in for the Tencent GDT SDK class VideoOption: only the members this project calls.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        /**
         * Every setting here is ignored in this stub; in the GDT SDK these choices reach the video
         * ads.
         */
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
