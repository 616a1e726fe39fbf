/*
 * Forwards video lifecycle events from a channel to an optional NativeADMediaListener and, while a
 * video plays, drives periodic progress callbacks on the main thread. Progress comes from one of
 * two sources. Positions pushed through onVideoProgressUpdate switch the wrapper to re-reporting
 * the stored position, while an IVideoInfoFormChannel is polled on each tick for duration and
 * position. One Runnable posted to a main-looper Handler runs updateProgress every
 * progressUpdateInterval ms and reposts itself only while the state is PLAYING and the wrapper is
 * not destroyed. Pause, resume, error and completion events change the shared PlayState and start
 * or stop that loop, and destroy releases the listener, the channel and pending callbacks.
 */
package com.quatatix.vivatb.natives;

import android.os.Handler;
import android.os.Looper;

import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.natives.WMNativeAdData.NativeADMediaListener;
import com.quatatix.vivatb.natives.WMNativeAdData.NativeADMediaListenerExt;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * MediaListener包装类：包装 NativeADMediaListener，并扩展提供了
 * NativeADMediaListenerExt，主要用于在视频进度更新时收到通知，同时有处理需要暂停的情况
 * 主要的策略是没有播放过程不进行进度的更新回调
 */
public class WMNativeAdMediaListenerWrapper {
    // 播放状态枚举
    public enum PlayState {IDLE, PLAYING, PAUSED, COMPLETED}

    // 常量定义
    private static final int DEFAULT_UPDATE_INTERVAL = 1000;
    /**
     * Floor for setVideoProgressUpdateInterval: any requested interval at or below 500 ms becomes
     * 500.
     */
    private static final int MIN_UPDATE_INTERVAL = 500;
    /**
     * Written by the event callbacks and read by the tick on the main looper; atomic so a write on
     * one thread is seen by reads on another.
     */
    private final AtomicReference<PlayState> playState = new AtomicReference<>(PlayState.IDLE);
    private final AtomicBoolean isDestroyed = new AtomicBoolean(false);
    // 时间相关（使用 AtomicLong 确保线程安全）
    private final AtomicLong videoDuration = new AtomicLong(-1);
    private final AtomicLong currentPosition = new AtomicLong(0);
    private final AtomicLong startTime = new AtomicLong(0);
    private final AtomicLong accumulatedPauseTime = new AtomicLong(0);
    private final AtomicLong lastPauseTime = new AtomicLong(0);
    /**
     * Weak so the wrapper does not keep the ad data reachable; cleared in destroy.
     */
    private WeakReference<WMNativeAdData> adDataRef;
    private NativeADMediaListener nativeADMediaListener;
    // handler 持有
    private Handler handler;
    private int progressUpdateInterval = DEFAULT_UPDATE_INTERVAL;
    /**
     * Set to true by the first pushed position; after that, updateProgress only re-reports the
     * stored position and does not poll. Nothing here sets it back to false.
     */
    private boolean isChannelSelfUpdateProgress = false;
    /**
     * True exactly while a polling interface is set, so it follows setVideoInfoFormChannel.
     */
    private boolean isChannelSelfInterFaceUpdateProgress = false;
    private IVideoInfoFormChannel videoInfoFormChannel;
    private Runnable progressRunnable;
    /**
     * Last position delivered, so a tick with an unchanged position sends nothing: two ticks both
     * at 3000 deliver once.
     */
    private long lastNotifiedPosition = -1;

    public WMNativeAdMediaListenerWrapper(WMNativeAdData nativeAdData) {
        init(nativeAdData, null);
    }

    public WMNativeAdMediaListenerWrapper(WMNativeAdData nativeAdData, NativeADMediaListener listener) {
        init(nativeAdData, listener);
    }

    /**
     * Shared by both constructors; the listener may be null and set later.
     */
    private void init(WMNativeAdData nativeAdData, NativeADMediaListener listener) {
        this.adDataRef = new WeakReference<>(nativeAdData);
        this.nativeADMediaListener = listener;
        // 初始化 handler
        handler = new Handler(Looper.getMainLooper());
        // 初始化进度回调
        initProgressRunnable();
    }

    /**
     * 初始化进度回调
     */
    private void initProgressRunnable() {
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // 检查是否可以继续执行
                boolean destroyed = isDestroyed.get();
                PlayState currentState = playState.get();

                // The loop ends by not reposting, so a pause, completion or destroy stops it even
                // if a tick was already queued.
                if (destroyed || currentState != PlayState.PLAYING) {
                    WMLogUtil.d("WMNativeAdMediaListenerWrapper initProgressRunnable destroyed: " + destroyed + ", currentState: " + currentState);
                    return;
                }

                // 双重检查 videoDuration
                long duration = videoDuration.get();
                // Checked again on each tick because resetState can set the duration back to -1
                // between posts.
                if (duration <= 0) {
                    WMLogUtil.e("WMNativeAdMediaListenerWrapper updateProgress duration is invalid: " + duration);
                    return;
                }

                // Any exception from the channel or the listener ends the loop and drops to IDLE,
                // so a failing tick is not reposted.
                try {
                    updateProgress();

                    // 只有在播放状态时才继续执行
                    if (!isDestroyed.get() && playState.get() == PlayState.PLAYING) {
                        // Checked again after updateProgress because it can call onVideoCompleted,
                        // which sets COMPLETED; without this the loop would keep running after
                        // completion.
                        handler.postDelayed(this, progressUpdateInterval);
                    }
                } catch (Exception e) {
                    WMLogUtil.e("WMNativeAdMediaListenerWrapper progress update is abnormal: " + e.getMessage());
                    stopProgressUpdate();
                    playState.set(PlayState.IDLE);
                }
            }
        };
    }

    /**
     * 重置状态
     */
    private void resetState() {
        currentPosition.set(0);
        accumulatedPauseTime.set(0);
        lastPauseTime.set(0);
        playState.set(PlayState.IDLE);

        // A new start must supply a fresh duration before the loop can run again.
        videoDuration.set(-1);
    }

    private void notifyProgressUpdate(long current, long total) {
        WMLogUtil.d("WMNativeAdMediaListenerWrapper notifyProgressUpdate called, current: " + current
                + ", duration: " + total + ", isChannelSelfUpdateProgress: " + isChannelSelfUpdateProgress
                + ", isChannelSelfInterFaceUpdateProgress: " + isChannelSelfInterFaceUpdateProgress);

        // The position is recorded as delivered even when the listener lacks the Ext interface.
        if (nativeADMediaListener != null && current != lastNotifiedPosition) {
            lastNotifiedPosition = current;

            // Only the Ext subtype receives progress; a plain listener gets no progress calls.
            if (nativeADMediaListener instanceof NativeADMediaListenerExt) {
                NativeADMediaListenerExt ext = (NativeADMediaListenerExt) nativeADMediaListener;
                ext.onVideoProgressUpdate(current, total);
            }
        }
    }

    /**
     * 开始进度更新
     */
    private void startProgressUpdate() {
        long duration = videoDuration.get();
        if (duration <= 0) {
            WMLogUtil.e("WMNativeAdMediaListenerWrapper updateProgress duration is invalid: " + duration);
            return;
        }

        // Removing any pending tick before posting means repeated starts never run two loops at
        // once.
        stopProgressUpdate();
        handler.post(progressRunnable);
    }

    /**
     * 停止进度更新
     */
    private void stopProgressUpdate() {
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * 更新进度
     */
    private void updateProgress() {
        PlayState pS = playState.get();

        // Pushed-position mode: reports whatever onVideoProgressUpdate last stored, without
        // polling.
        if (this.isChannelSelfUpdateProgress) {
            notifyProgressUpdate(this.currentPosition.get(), this.videoDuration.get());
        } else {
            long totalDuration = videoDuration.get();
            // 如果渠道有接口，主动拉取
            if (videoInfoFormChannel != null) {
                long duration = videoInfoFormChannel.getVideoDuration();
                // A duration of 0 or less from the channel is ignored and the previous one is
                // kept.
                if (duration > 0) {
                    totalDuration = duration;
                    videoDuration.set(duration);
                }
                long progress = videoInfoFormChannel.getVideoProgress();
                // A negative position skips the whole update for this tick.
                if (progress >= 0) {
                    currentPosition.set(progress);
                    // 如果进度大于等于总时长，认为播放完成
                    if (progress >= totalDuration) {
                        onVideoCompleted();
                    }
                    notifyProgressUpdate(currentPosition.get(), totalDuration);
                }
            }
        }
    }

    // 清理资源
    public void destroy() {
        WMLogUtil.d("WMNativeAdMediaListenerWrapper destroy called");
        // compareAndSet lets the cleanup run only on the first call; later calls only log.
        if (isDestroyed.compareAndSet(false, true)) {
            stopProgressUpdate();
            nativeADMediaListener = null;
            adDataRef.clear();

            // Also drops anything else posted to this handler, not just the progress tick.
            handler.removeCallbacksAndMessages(null);
            progressRunnable = null;

            videoInfoFormChannel = null;
        }
    }

    // 获取当前播放位置
    public long getCurrentPosition() {
        return currentPosition.get();
    }

    // 获取视频总时长
    public long getVideoDuration() {
        return videoDuration.get();
    }

    /**
     * 检查是否已播放完成
     */
    public boolean isCompleted() {
        return playState.get() == PlayState.COMPLETED;
    }

    /**
     * 检查实例是否已被销毁
     */
    public boolean isDestroyed() {
        return isDestroyed.get();
    }

    /**
     * 检查是否正在暂停
     */
    public boolean isPaused() {
        return playState.get() == PlayState.PAUSED;
    }

    /**
     * 检查是否正在播放
     */
    public boolean isPlaying() {
        return playState.get() == PlayState.PLAYING;
    }

    // 通知方法 - 状态检查
    public void onVideoCompleted() {
        WMLogUtil.d("WMNativeAdMediaListenerWrapper onVideoCompleted called");
        // A second completion event neither re-notifies the listener nor changes the position.
        if (playState.get() != PlayState.COMPLETED) {
            playState.set(PlayState.COMPLETED);
            stopProgressUpdate();

            // 检查 currentPosition 与 videoDuration 是否一致
            if (currentPosition.get() != videoDuration.get()) {
                currentPosition.set(videoDuration.get());
                notifyProgressUpdate(currentPosition.get(), videoDuration.get());
            }

            if (nativeADMediaListener != null) {
                nativeADMediaListener.onVideoCompleted();
            }
        }
    }

    public void onVideoError(WindMillError windMillError) {
        WMLogUtil.d("WMNativeAdMediaListenerWrapper onVideoError called");
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoError(windMillError);
        }
        // 发生错误等于播放失败
        playState.set(PlayState.IDLE);
        // The listener is told first, then the loop stops and the next onVideoStart resets state.
        stopProgressUpdate();
    }

    public void onVideoLoad() {
        WMLogUtil.d("WMNativeAdMediaListenerWrapper onVideoLoad called");
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoLoad();
        }
    }

    public void onVideoPause() {
        WMLogUtil.d("WMNativeAdMediaListenerWrapper onVideoPause called");
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoPause();
        }
        // 有渠道进度来源时，暂停进度计时器
        if (this.isChannelSelfUpdateProgress || this.isChannelSelfInterFaceUpdateProgress) {
            playState.set(PlayState.PAUSED);
            stopProgressUpdate();
        }
    }

    public void onVideoProgressUpdate(long progress, long total) {
        // The first push, or a push with a changed total, stores the duration and starts the loop;
        // later pushes with the same total only store the position. A total of 0 or less does not
        // start the loop.
        if (this.videoDuration.get() != total) {
            this.videoDuration.set(total);
            startProgressUpdate();
        }
        currentPosition.set(progress);
        playState.set(PlayState.PLAYING);
        this.isChannelSelfUpdateProgress = true;
    }

    public void onVideoResume() {
        WMLogUtil.d("WMNativeAdMediaListenerWrapper onVideoResume called");
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoResume();
        }
        // 有渠道进度来源时，重新开始进度计时器
        if (this.isChannelSelfUpdateProgress || this.isChannelSelfInterFaceUpdateProgress) {
            playState.set(PlayState.PLAYING);
            startProgressUpdate();
        }
    }

    public void onVideoStart(long totalDuration) {
        // Captured before resetState so the checks below see the state the start arrived in.
        PlayState currentState = playState.get();
        // 如果处于空闲或已完成状态，则重置状态，重新开始
        if (currentState == PlayState.IDLE || currentState == PlayState.COMPLETED) {
            resetState();
        }
        videoDuration.set(totalDuration);
        WMLogUtil.d("WMNativeAdMediaListenerWrapper onVideoStart called: videoDuration=" + totalDuration);
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoStart();
        }
        // 正常启动
        if (this.isChannelSelfUpdateProgress || this.isChannelSelfInterFaceUpdateProgress) {
            playState.set(PlayState.PLAYING);
        } else {
            // Without a source, a duplicate start while PLAYING returns before touching the loop,
            // and a start while PAUSED is handed to onVideoResume, so the listener sees
            // onVideoStart followed by onVideoResume.
            if (currentState == PlayState.PLAYING) {
                return; // 防止重复启动
            }

            if (currentState == PlayState.PAUSED) {
                onVideoResume();
                return;
            }
            playState.set(PlayState.PLAYING);
            startTime.set(System.currentTimeMillis());
        }
        // Posts the first tick only if the duration is above 0.
        startProgressUpdate();
    }

    public void setNativeADMediaListener(NativeADMediaListener nativeADMediaListener) {
        this.nativeADMediaListener = nativeADMediaListener;
    }

    /**
     * Passing null turns polling off and clears the interface flag.
     */
    public void setVideoInfoFormChannel(IVideoInfoFormChannel videoInfoFormChannel) {
        this.isChannelSelfInterFaceUpdateProgress = videoInfoFormChannel != null;
        this.videoInfoFormChannel = videoInfoFormChannel;
    }

    /**
     * 设置进度更新间隔
     */
    public void setVideoProgressUpdateInterval(int interval) {
        // Examples: 300 becomes 500, 500 stays 500, 800 stays 800; the new value applies from the
        // next repost.
        if (interval <= MIN_UPDATE_INTERVAL) {
            progressUpdateInterval = MIN_UPDATE_INTERVAL;
        } else {
            progressUpdateInterval = interval;
        }
    }

    // 视频信息提供接口
    public interface IVideoInfoFormChannel {
        long getVideoDuration();

        long getVideoProgress();
    }
}
