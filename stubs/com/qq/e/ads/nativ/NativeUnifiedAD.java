// Stand-in for the Tencent GDT SDK class NativeUnifiedAD: only the members this project calls.
// A fill loads the requested number of self-render NativeUnifiedADData items.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this(context, posId, listener);
    }

    /**
     * Duration limits are ignored here, as every item in this stub is image and text.
     */
    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(int count) {
        loadData(count, null);
    }

    public void loadData(final int count, final LoadAdParams params) {
        final NativeUnifiedADData first = new NativeUnifiedADData(posId, params);
        first.load(error -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            ads.add(first);
            for (int i = 1; i < count; i++) {
                NativeUnifiedADData ad = new NativeUnifiedADData(posId, params);
                ad.fill();
                ads.add(ad);
            }
            listener.onADLoaded(ads);
        });
    }
}
