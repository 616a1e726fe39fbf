package com.quatatix.vivatb;

/**
 * The SDK's resource ids, pinned in res/values/tobid_public.xml.
 */
public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int tobid_enter_anim = 0x7f020000;
        public static final int tobid_exit_anim = 0x7f020001;
    }
}
