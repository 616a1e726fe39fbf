// Stand-in for the Kuaishou SDK class AdExposureFailedReason: only the members this project calls.
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int adnType;
    public String adnName;
    public int winEcpm;
    public String adUserName;
    public String adTitle;
    public int isShow;
    public int isClick;

    public void setAdnType(int adnType) {
        this.adnType = adnType;
    }

    public void setAdnName(String adnName) {
        this.adnName = adnName;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public void setAdUserName(String adUserName) {
        this.adUserName = adUserName;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setWinEcpm(int winEcpm) {
        this.winEcpm = winEcpm;
    }
}
