// Stand-in for the Tencent GDT SDK interface NativeADEventListener: only the members this project calls.
package com.qq.e.ads.nativ;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();
}
