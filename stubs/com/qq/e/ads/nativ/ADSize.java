// Stand-in for the Tencent GDT SDK class ADSize: only the members this project calls.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
