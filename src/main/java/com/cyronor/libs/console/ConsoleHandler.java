package com.cyronor.libs.console;

import com.cyronor.libs.platform.PlatformUtils;
import com.housenkui.sdbridgejava.ConsolePipe;

/**
 * Logs what the page prints to its console.
 */
public final class ConsoleHandler implements ConsolePipe {
    public final int kind;

    public ConsoleHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void post(String message) {
        // Each console line is logged unfiltered, and a null message is logged as "null".
        PlatformUtils.logInfo("WebConsole", message);
    }
}
