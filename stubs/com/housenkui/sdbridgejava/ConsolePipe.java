// Stand-in for SDBridgeJava's com.housenkui.sdbridgejava.ConsolePipe: only the members this project calls.
package com.housenkui.sdbridgejava;

public interface ConsolePipe {
    void post(String string);
}
