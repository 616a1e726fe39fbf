// Stand-in for the Pangle/CSJ SDK plugin framework class Zeus: only the members this project calls.
package com.bytedance.pangle;

public final class Zeus {
    private static final Plugin PLUGIN = new Plugin();

    public static Plugin getPlugin(String packageName) {
        return PLUGIN;
    }

    public static final class Plugin {
        public int getVersion() {
            return 6100;
        }
    }
}
