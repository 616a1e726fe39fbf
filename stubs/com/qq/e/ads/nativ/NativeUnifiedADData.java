// Stand-in for the Tencent GDT SDK class NativeUnifiedADData: only the members this project calls.
// A self-render app ad with text material; bindAdToView reports the exposure and makes the given
// views clickable.
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.pi.AdCore;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADData extends AdCore {
    private NativeADEventListener eventListener;

    NativeUnifiedADData(String posId, LoadAdParams params) {
        super(posId);
        this.params = params;
    }

    public String getTitle() {
        return "Ad " + posId;
    }

    public String getDesc() {
        return "Description of ad " + posId;
    }

    public String getIconUrl() {
        return "";
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    public String getButtonText() {
        return "下载";
    }

    /** 1: image and text. */
    public int getAdPatternType() {
        return 1;
    }

    public boolean isAppAd() {
        return true;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(List<View> clickViews) {
        MAIN.post(() -> {
            if (eventListener != null && !shown) {
                shown = true;
                eventListener.onADExposed();
            }
        });
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
                confirmDownload(v.getContext());
            });
        }
    }

    /**
     * This does nothing here because no item plays video; the GDT SDK resumes a video item's
     * playback.
     */
    public void resume() {
    }

    public void destroy() {
        eventListener = null;
    }
}
