package com.quatatix.gdt;

import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.List;

/**
 * Results of the GDT native loaders, reported to GDTNativeAdAdapter.
 */
public interface AdapterListener {
    /**
     * ecpm is the loaded price; GDTNativeAdAdapter reports it as a bid only for bidding type 1.
     */
    void onNativeAdLoadSuccess(List<WMNativeAdData> adDataList, int ecpm);

    void onNativeAdFailToLoad(WMAdapterError error);

    void onRenderFail(WMNativeAdData adData, WMAdapterError error);

    void onADClicked(WMNativeAdData adData);

    void onADExposure(WMNativeAdData adData);
}
