package com.quatatix.gdt;

import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMAdBaseAdapter;
import com.qq.e.comm.pi.LADI;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a mediation bid result to GDT: a win or loss notification on the loaded ad, or the no-ad
 * notify when there is no ready ad to tell.
 */
public final class GdtNotifyBiddingResult {

    /**
     * The bid result in GDT's win/loss keys (GDTAdapterProxy.castBiddingInfo).
     */
    public static HashMap notifyMap(boolean win, Map<String, Object> info, WMAdBaseAdapter adapter) {
        Map out = WMBidUtil.getBidInfoToOut(win, info);
        // Channel-specific info wins when present; otherwise the generic out map is used.
        Map withChannel = WMBidUtil.getBidInfoWithChannel(adapter.getChannelId(), win, info, out);
        return new HashMap<>(GDTAdapterProxy.castBiddingInfo(win, withChannel != null ? withChannel : out));
    }

    /**
     * The ad counts only while the adapter reports it ready.
     */
    public static void notifyBiddingResult(boolean win, Map<String, Object> info, LADI ad, WMAdBaseAdapter adapter) {
        notifyNativeBiddingResult(win, info, ad != null && adapter.isReady() ? ad : null, adapter);
    }

    public static void notifyNativeBiddingResult(boolean win, Map<String, Object> info, LADI ad, WMAdBaseAdapter adapter) {
        try {
            HashMap map = notifyMap(win, info, adapter);
            SigmobLog.i(adapter.getClass().getSimpleName() + " notifyBiddingResult " + win + ":" + (ad != null) + ":" + map);
            if (ad != null) {
                if (win) {
                    ad.sendWinNotification(map);
                } else {
                    ad.sendLossNotification(map);
                }
            } else if (!win) {
                // String.valueOf turns a missing lossReason into "null".
                adapter.gdtNoadNotify(String.valueOf(map.get("lossReason")), new HashMap<>(info));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
