// Stand-in for the vivask ad network SDK's MRAID script dispatcher: only the member this project calls.
package com.quatatix.vivask.mraid2;

public interface d {
    /** Runs the given script in the ad's web view. */
    void a(String script);
}
