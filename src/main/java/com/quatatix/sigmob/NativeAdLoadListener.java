/*
 * Receives load results from a WindNativeUnifiedAd on behalf of a NativeAdLoader and reports them
 * through the loader's callback. On success, each returned ad is wrapped in an
 * AdapterNativeAdWrapper with the loader's adapter and appended to the loader's adList. The whole
 * list is then reported together with the unified ad's eCPM. A null or empty result, or a network
 * error, is reported as a failure with a WMAdapterError. Nothing is reported when the loader has
 * no callback.
 */
package com.quatatix.sigmob;

import com.quatatix.vivasg.WindAdError;
import com.quatatix.vivasg.natives.WindNativeAdData;
import com.quatatix.vivasg.natives.WindNativeUnifiedAd;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;

import java.util.List;

final class NativeAdLoadListener implements WindNativeUnifiedAd.WindNativeAdLoadListener {
    final NativeAdLoader loader;

    public NativeAdLoadListener(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onAdLoad(List<WindNativeAdData> sigmobAdDataList, String placementId) {
        if (sigmobAdDataList != null && !sigmobAdDataList.isEmpty()) {
            for (int i = 0; i < sigmobAdDataList.size(); ++i) {
                WindNativeAdData SigmobData = sigmobAdDataList.get(i);
                AdapterNativeAdWrapper adData = new AdapterNativeAdWrapper(loader.adapter, SigmobData);
                this.loader.adList.add(adData);
            }
            if (this.loader.callback != null) {
                this.loader.callback.onNativeAdLoadSuccess(this.loader.adList, this.loader.unifiedAd.getEcpm());
            }
        } else {
            if (this.loader.callback != null) {
                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0 " + placementId);
                this.loader.callback.onNativeAdFailToLoad(adapterError);
            }
        }
    }

    @Override
    public final void onAdError(WindAdError sigmobError, String placementId) {
        if (loader.callback == null) {
            return;
        }

        // Keeps the network's own error code and message.
        WMAdapterError adapterError = new WMAdapterError(sigmobError.getErrorCode(), sigmobError.getMessage());
        loader.callback.onNativeAdFailToLoad(adapterError);
    }
}
