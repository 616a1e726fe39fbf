// Stand-in for the Tencent GDT SDK class UnifiedBannerView: only the members this project calls.
// A loaded banner holds a plain view (click: ad click; close mark: close); the exposure is reported
// once the loaded banner is attached to a window.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.pi.AdCore;
import com.qq.e.comm.pi.LADI;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout implements LADI {
    private final UnifiedBannerADListener listener;
    private final AdCore core;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        core = new AdCore(posId);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener, Map<String, String> tags, String token) {
        this(activity, posId, listener);
    }

    /**
     * The interval is ignored in this stub, so a banner never reloads itself; the GDT banner
     * refreshes on this interval in seconds.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        core.load(error -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            removeAllViews();
            core.render(this, listener::onADClicked, listener::onADClosed);
            listener.onADReceive();
            expose();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    private void expose() {
        if (core.loaded && !exposed && isAttachedToWindow()) {
            exposed = true;
            AdCore.MAIN.post(listener::onADExposure);
        }
    }

    public boolean isValid() {
        return core.isValid();
    }

    public void destroy() {
        removeAllViews();
        core.loaded = false;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener confirmListener) {
        core.confirm = confirmListener;
    }

    public void setLoadAdParams(LoadAdParams params) {
        core.params = params;
    }

    @Override
    public int getECPM() {
        return core.getECPM();
    }

    @Override
    public void setBidECPM(int price) {
        core.setBidECPM(price);
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        core.sendWinNotification(map);
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        core.sendLossNotification(map);
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return core.getExtraInfo();
    }
}
