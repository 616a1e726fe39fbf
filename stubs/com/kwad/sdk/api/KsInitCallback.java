// Stand-in for the Kuaishou SDK interface KsInitCallback: only the members this project calls.
package com.kwad.sdk.api;

public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
