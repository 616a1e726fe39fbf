// Stand-in for the Tencent GDT SDK interface LADI (shared by its ad objects): only the members this project calls.
package com.qq.e.comm.pi;

import java.util.Map;

public interface LADI {
    int getECPM();

    void setBidECPM(int price);

    void sendWinNotification(Map<String, Object> map);

    void sendLossNotification(Map<String, Object> map);

    Map<String, Object> getExtraInfo();
}
