// Stand-in for SDBridgeJava's com.housenkui.sdbridgejava.Callback: only the members this project calls.
package com.housenkui.sdbridgejava;

import java.util.AbstractMap;

public interface Callback {
    void call(AbstractMap<String, Object> map);
}
