package com.quatatix.gdt;

import android.app.Activity;
import android.content.Context;

import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

/**
 * Base of the two GDT native loaders (express and self-render) that GDTNativeAdAdapter picks from.
 */
public abstract class NativeAdAdapter {
    /**
     * GDTNativeAdAdapter passes its local extra as option and its server extra as localParams.
     */
    public abstract void loadAd(Context context, String placementId, Map<String, Object> option, Map<String, Object> localParams);

    /**
     * Backs GDTNativeAdAdapter.isReady.
     */
    public abstract boolean hasAds();

    public abstract void destroy();

    public abstract void onResume(Activity activity);

    public abstract List<WMNativeAdData> getAdDataList();

    public abstract Map<String, Object> getMediaExtraOption();
}
