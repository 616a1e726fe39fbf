// Stand-in for SDBridgeJava's com.housenkui.sdbridgejava.Handler: only the members this project calls.
package com.housenkui.sdbridgejava;

import java.util.AbstractMap;

public interface Handler {
    void handler(AbstractMap<String, Object> map, Callback callback);
}
