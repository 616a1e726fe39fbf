// Stand-in for the Kuaishou SDK class SplashMonitorInfo: only the members this project calls.
package com.kwad.components.ad.splashscreen.monitor;

public class SplashMonitorInfo {
    public int status;

    public SplashMonitorInfo setStatus(int status) {
        this.status = status;
        return this;
    }
}
