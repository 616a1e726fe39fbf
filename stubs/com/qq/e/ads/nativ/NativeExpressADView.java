// Stand-in for the Tencent GDT SDK class NativeExpressADView: only the members this project calls.
// render() draws a plain view (click: ad click; close mark: close); the exposure is
// reported once the rendered view is attached to a window.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.pi.AdCore;
import com.qq.e.comm.pi.LADI;

import java.util.Map;

public class NativeExpressADView extends FrameLayout implements LADI {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final AdCore core;
    private boolean rendered;
    private boolean exposed;

    NativeExpressADView(Context context, String posId, LoadAdParams params, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        core = new AdCore(posId);
        core.params = params;
        core.fill();
    }

    public void render() {
        AdCore.MAIN.post(() -> {
            removeAllViews();
            core.render(this, () -> listener.onADClicked(this), () -> listener.onADClosed(this));
            rendered = true;
            listener.onRenderSuccess(this);
            expose();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    private void expose() {
        if (rendered && !exposed && isAttachedToWindow()) {
            exposed = true;
            AdCore.MAIN.post(() -> listener.onADExposure(this));
        }
    }

    public void destroy() {
        removeAllViews();
        rendered = false;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener confirmListener) {
        core.confirm = confirmListener;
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
