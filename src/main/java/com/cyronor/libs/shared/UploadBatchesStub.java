/*
 * Binder stub registered under the measurement upload-batches callback interface name. When a
 * batch notification arrives it runs the wrapped UploadCallback.
 */
package com.cyronor.libs.shared;

import android.os.Parcel;

public final class UploadBatchesStub extends BinderStub implements UploadBatchesCallback {

    public final com.cyronor.libs.upload.UploadCallback callback;

    public UploadBatchesStub(com.cyronor.libs.upload.UploadCallback uploadCallback) {
        super("com.google.android.gms.measurement.api.internal.IDynamiteUploadBatchesCallback");
        this.callback = uploadCallback;
    }

    @Override
    public final void notifyBatches() {
        // The callback runs on whatever thread delivers the transaction.
        callback.run();
    }

    // Transaction code 2 delivers the upload-batches callback.
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        if (code == 2) {
            notifyBatches();
            return true;
        }
        // Any other code is reported as unhandled, and the reply parcel is never written.
        return false;
    }
}
