/*
 * Holds the playback settings for one video ad: skip offset, forced skip, volume, close delay,
 * exit-on-close, end card flag and close dialog text. Instances come only from fromAdUnit, because
 * the constructor is private. fromAdUnit reads the unit's material, its RvAdSetting and the dialog
 * setting from ConfigManager. createViewInfo builds the matching VideoAdInfo from the same unit.
 * Players then read the values through the getters. The lifecycle methods only check that the
 * context is not null.
 */
package com.quatatix.vivask.videoAd;

import android.content.Context;

import com.quatatix.vivacn.common.utils.Preconditions;
import com.quatatix.vivask.base.ConfigManager;
import com.quatatix.vivask.base.LocalStrings;
import com.quatatix.vivask.base.common.BaseAdConfig;
import com.quatatix.vivask.base.common.CreativeType;
import com.quatatix.vivask.base.models.BaseAdUnit;
import com.quatatix.vivask.base.models.config.SigmobDialogSetting;
import com.quatatix.vivask.base.models.rtb.MaterialMeta;
import com.quatatix.vivask.base.models.rtb.RvAdSetting;
import com.quatatix.vivask.base.views.CreativeResource;
import com.squareup.wire.Wire;

import java.io.Serializable;

public class VideoAdConfig extends BaseAdConfig implements Serializable {
    private static final long serialVersionUID = 2L;

    protected float volume = 1.0f;
    /**
     * A default of -1000 is kept whenever the material gives 0, because setSkipOffsetMillis
     * ignores 0.
     */
    protected int skipOffsetMillis = -1000;

    // 总时长的百分比
    protected int progressPercent = 100;

    protected boolean forceSkip = false;

    // 时长
    private int duration = -1;

    private int retryCount;
    private boolean exitOnVideoClose = false;
    /**
     * Set by fromAdUnit to either the server dialog text or the local strings, so after fromAdUnit
     * it is never null.
     */
    private CloseDialogSetting dialogSetting;
    protected boolean endCardShown = false;
    // 延迟秒数
    private int closeDelaySeconds;
    /**
     * Nothing in this class ever assigns it, so it stays false.
     */
    private boolean autoClose;

    private VideoAdConfig() {
    }


    public void prepare(Context context, int preparationDelayInMillis) {
        Preconditions.NoThrow.checkNotNull(context, "context cannot be null");
    }

    public void play(Context context, int playbackDelayInMillis, int progressInPercentage,
              BaseAdUnit adUnit) {
        Preconditions.NoThrow.checkNotNull(context, "context cannot be null");
    }

    public void pause(Context context, int pauseDelayInMillis, int progressInPercentage,
               BaseAdUnit adUnit) {
        Preconditions.NoThrow.checkNotNull(context, "context cannot be null");
    }

    public void resume(Context context, int resumeDelayInMillis, int progressInPercentage,
                BaseAdUnit adUnit) {
        Preconditions.NoThrow.checkNotNull(context, "context cannot be null");
    }

    public void release(Context context, int releaseDelayInMillis) {
        Preconditions.NoThrow.checkNotNull(context, "context cannot be null");
    }

    @Override
    public void destroy(Context context, int destroyDelayInMillis, BaseAdUnit adUnit) {
        Preconditions.NoThrow.checkNotNull(context, "context cannot be null");
    }

    public void onPlayStateChanged(final boolean isPlaying, int totalDuration, int prevPosition,
                                   BaseAdUnit baseAdUnit) {

    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void setPlacementId(String placementId) {
        // A null id is ignored and the previous value is kept; the same holds for the request id
        // and the load id. setExtraData, by contrast, accepts null.
        if (placementId == null) {
            return;
        }
        this.placementId = placementId;
    }

    @Override
    public String getExtraData() {
        return extraData;
    }

    @Override
    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void setRequestId(String requestId) {
        if (requestId == null) {
            return;
        }
        this.requestId = requestId;
    }

    @Override
    public String getLoadId() {
        return loadId;
    }

    @Override
    public void setLoadId(String loadId) {
        if (loadId == null) {
            return;
        }
        this.loadId = loadId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSkipOffsetMillis(int skipOffsetMillis) {
        // 0 is taken to mean no offset from the material, so the -1000 default remains.
        if (skipOffsetMillis == 0) {
            return;
        }
        this.skipOffsetMillis = skipOffsetMillis;
    }

    public void setForceSkip(boolean skip) {
        forceSkip = skip;
    }

    private void setEndCardShown(boolean endCardShown) {
        this.endCardShown = endCardShown;
    }

    public void setCloseDelaySeconds(int delaySeconds) {
        closeDelaySeconds = delaySeconds;
    }

    /**
     * 返回 videoDuration 与关闭延迟（毫秒）中较小的一个，未设置延迟时返回 videoDuration
     *
     * @param videoDuration
     * @return
     */
    public int capByCloseDelay(int videoDuration) {
        // Example: a 5 second delay with an 8000 ms video gives min(8000, 5000) = 5000; with a
        // delay of 0, the full 8000 is returned.
        return 0 == closeDelaySeconds
                ? videoDuration
                : Math.min(videoDuration, closeDelaySeconds * 1000); //如果 cds > videoDuration, 以 videoDuration 为有效显示时长
    }

    public int getCloseDelaySeconds() {
        return closeDelaySeconds;
    }

    public void setDialogSetting(CloseDialogSetting setting) {
        dialogSetting = setting;
    }

    public void setExitOnVideoClose(boolean close) {
        exitOnVideoClose = close;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean isExitOnVideoClose() {
        return exitOnVideoClose;
    }

    public float getVolume() {
        return volume;
    }

    public int getSkipOffsetMillis() {
        return skipOffsetMillis;
    }

    public int scaleByPercent(int duration) {
        // progressPercent is always 100 here, so a duration of 8000 returns 8000; at 50 it would
        // return 4000.
        return (int) ((float) progressPercent / 100f * duration);
    }

    public boolean isForceSkip() {
        return forceSkip;
    }

    public static VideoAdConfig fromAdUnit(BaseAdUnit adUnit) {
        VideoAdConfig config = new VideoAdConfig();
        // An ad_type of 1 marks the ad as showing an end card.
        config.setEndCardShown(adUnit.getAd_type() == 1);
        config.setSkipOffsetMillis(adUnit.getMaterial().video_reciprocal_millisecond);
        // Skipping is forced for every creative type except transparent HTML video.
        boolean isForceSkip = adUnit.getMaterial().creative_type != CreativeType.CreativeTypeVideo_transparent_html.getValue();
        config.setForceSkip(isForceSkip);

        RvAdSetting rvAdSetting = adUnit.getRvAdSetting();
        SigmobDialogSetting dialogSetting = ConfigManager.getInstance().getDialogSetting();
        CloseDialogSetting cd = null;
        // Server dialog text takes priority, with each missing field replaced by an empty string;
        // without a server setting, the local strings are used.
        if (dialogSetting != null) {
            cd = new CloseDialogSetting(Wire.get(dialogSetting.title, ""),
                    Wire.get(dialogSetting.body_text, ""),
                    Wire.get(dialogSetting.cancel_button_text, ""),
                    Wire.get(dialogSetting.close_button_text, ""));
        } else {
            cd = new CloseDialogSetting(LocalStrings.getCloseDialogTitle(),
                    LocalStrings.getCloseDialogBody(),
                    LocalStrings.getCloseDialogCancelText(),
                    LocalStrings.getCloseDialogCloseText());
        }

        config.setDialogSetting(cd);
        if (rvAdSetting != null) {
            // Each of these boxed fields is unboxed here, so a null value throws a
            // NullPointerException; without an RvAdSetting, the defaults stay: volume 1.0, no
            // close delay, no exit.
            config.setExitOnVideoClose(rvAdSetting.enable_exit_on_video_close.booleanValue());
            config.setVolume(rvAdSetting.finished.floatValue());
            config.setCloseDelaySeconds(rvAdSetting.end_time.intValue());
        }
        config.setAdUnit(adUnit);
        return config;
    }

    public static VideoAdInfo createViewInfo(BaseAdUnit adUnit) {
        if (adUnit == null) {
            return null;
        }
        MaterialMeta materialMeta = adUnit.getMaterial();
        // A click_type of 2 selects an IMAGE resource; any other value selects JAVASCRIPT.
        CreativeResource.ResourceType resourceType = materialMeta.click_type == 2
                ? CreativeResource.ResourceType.IMAGE : CreativeResource.ResourceType.JAVASCRIPT;
        int viewWidth = 720;
        int viewHeight = 1024;
        String resourcePath = adUnit.resourcePath();
        int ins = adUnit.getInteractionType();
        CreativeResource creativeView = new CreativeResource(resourcePath, adUnit.getCreativeResourceType(), resourceType, viewWidth, viewHeight);
        // The info is 768x1024, while the creative resource inside it is sized 720x1024.
        VideoAdInfo info = new VideoAdInfo(768, 1024, ins, materialMeta.landing_page, materialMeta.deeplink_url, creativeView);
        return info;
    }

    public int getDuration() {
        return duration;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isEndCardShown() {
        return endCardShown;
    }

    public CloseDialogSetting getDialogSetting() {
        return dialogSetting;
    }
}
