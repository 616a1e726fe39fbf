// Stand-in for the Tencent GDT SDK interface DownloadConfirmCallBack: only the members this project calls.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
