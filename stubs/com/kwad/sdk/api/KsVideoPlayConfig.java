// Stand-in for the Kuaishou SDK class KsVideoPlayConfig: only the members this project calls.
// Nothing plays in the stand-in, so the settings have no effect.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
