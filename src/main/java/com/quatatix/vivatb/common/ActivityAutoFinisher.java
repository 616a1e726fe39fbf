/*
 * Finishes a captured Activity automatically, either after a fixed delay or after a resume check,
 * and reports it through FinishListener. setup registers a lifecycle callback that remembers the
 * first Activity created and tracks its pause and resume, then posts the delay task. Callers may
 * later call scheduleResumeCheck and onActivityResumed. Every finishing path goes through
 * finishAndNotify, which the closed flag limits to one full run; reset then unregisters the
 * callback and removes posted tasks. Once closed, an instance is spent, because reset clears
 * neither closed nor finished.
 */
package com.quatatix.vivatb.common;

import android.app.Activity;

import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.utils.ActivityLifecycleMonitor;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityAutoFinisher {
    public static final int STATE_IDLE = 0;     // 初始状态
    public static final int STATE_RUNNING = 1;  // 已开始恢复检查
    public static final int STATE_DONE = 2;     // 已收到 onActivityResumed
    private static final long DEFAULT_DELAY_MS = 1000; // 默认延迟检查时间

    private final int code;   // 任务标识码
    private final String tag; // 任务标识字符串

    // 状态机标志位
    private final AtomicInteger state = new AtomicInteger(STATE_IDLE);
    private final AtomicBoolean closed = new AtomicBoolean(false); // 是否已完成关闭逻辑

    // 配置参数
    private boolean delayEnabled;   // 是否启用延迟关闭
    private long delayMs;           // 延迟时长
    private boolean autoFinish;     // 是否启用自动 finish
    private boolean paused;         // 是否处于 Activity 暂停状态
    private boolean pendingFinish;  // 待执行 finish 标记（延迟关闭后）
    private boolean readyToFinish;  // 是否准备好自动关闭（autoFinish 启用时）
    private boolean finished;       // Activity 是否已被 finish

    // 引用依赖组件
    private WeakReference<Activity> activityRef; // 目标 Activity 弱引用
    private ActivityLifecycleMonitor.LifecycleCallback lifecycleCallback; // Activity 生命周期监听器
    private FinishListener finishListener;      // 关闭完成回调
    private Runnable delayedCheckTask;          // 延迟检查任务
    private Runnable delayedFinishTask;         // 延迟关闭任务

    public interface FinishListener {
        void onFinish();
    }

    // 构造方法（需外部传入唯一标识）
    public ActivityAutoFinisher(int code, String tag) {
        this.code = code;
        this.tag = tag;
    }

    /**
     * 初始化并启动自动关闭流程
     * @param delayMs  延迟关闭时长（<=0 表示不启用延迟关闭）
     * @param autoFinish 是否启用自动 finish
     * @param listener 关闭完成回调
     */
    public void setup(long delayMs, boolean autoFinish, FinishListener listener) {
        // A delay of zero or less turns the timed path off, so only the resume-check path can
        // finish the Activity.
        this.delayEnabled = delayMs > 0;
        this.delayMs = delayMs;
        this.autoFinish = autoFinish;
        this.finishListener = listener;

        // 创建生命周期监听器
        lifecycleCallback = new ActivityLifecycleMonitor.LifecycleCallback() {
            @Override
            public void onCreate(Activity activity) {
                // 捕获首个创建的 Activity
                if (activityRef == null && state.get() == STATE_IDLE) {
                    activityRef = new WeakReference<>(activity);
                }
            }

            @Override
            public void onResume(Activity activity) {
                // 延迟关闭逻辑
                if (isSameActivity(activity) && paused) {
                    // 场景1：延迟启用 + 当前为 IDLE + 待关闭
                    boolean isDelayScenario = delayEnabled &&
                            state.get() == STATE_IDLE &&
                            pendingFinish;
                    // 场景2：自动关闭启用 + 当前为 RUNNING
                    boolean isAutoFinishScenario = autoFinish &&
                            state.get() == STATE_RUNNING;
                    // Example: with a delay of 3000 ms, the task fires while the Activity is
                    // paused and sets pendingFinish; the next matching resume then finishes here.
                    if (isDelayScenario || isAutoFinishScenario) {
                        finishAndNotify();
                    }
                }
            }

            @Override
            public void onPause(Activity activity) {
                // 记录 Activity 暂停状态
                if (isSameActivity(activity)) {
                    paused = true;
                }
            }

            @Override
            public void onStart(Activity activity) {
            }

            @Override
            public void onStop(Activity activity) {
            }

            @Override
            public void onDestroy(Activity activity) {
            }
        };

        ActivityLifecycleMonitor.getInstance().registerCallback(lifecycleCallback);

        // Posted last, so the lifecycle callback is already registered when the delay starts.
        scheduleFinish(); // 启动延迟关闭计时
    }

    /**
     * 启动延迟关闭检查
     */
    public void scheduleResumeCheck() {
        // 标记为 RUNNING 状态
        state.compareAndSet(STATE_IDLE, STATE_RUNNING);

        // 自动关闭逻辑
        if (autoFinish) {
            // The check runs DEFAULT_DELAY_MS after this call. If onActivityResumed already moved
            // the state to DONE, it finishes; otherwise it sets readyToFinish so a later
            // onActivityResumed finishes at once. Example: resumed at 300 ms, the finish happens
            // at 1000 ms; resumed at 1500 ms, it happens at 1500 ms.
            delayedCheckTask = () -> {
                if (state.get() == STATE_DONE) { // 检查 Activity 是否实际恢复
                    finishAndNotify();
                } else {
                    readyToFinish = true; // 标记为可关闭
                }
            };
            WindMillAd.sharedAds().getHandler().postDelayed(delayedCheckTask, DEFAULT_DELAY_MS);
        }
    }

    /**
     * 调度延迟关闭任务
     */
    public void scheduleFinish() {
        if (delayEnabled) {
            delayedFinishTask = () -> {
                // When not paused, the task finishes only while still IDLE; once a resume check
                // has started, it leaves finishing to that path.
                if (paused) {
                    // 标记为待关闭，等待合适时机
                    pendingFinish = true;
                } else if (state.get() == STATE_IDLE) {
                    finishAndNotify(); // 直接关闭
                }
            };
            WindMillAd.sharedAds().getHandler().postDelayed(delayedFinishTask, delayMs);
        }
    }

    /**
     * 执行关闭 Activity 并通知回调
     */
    private void finishAndNotify() {
        if (closed.get()) return; // 避免重复关闭

        // With no live Activity there is nothing to finish. Resources are released, but closed
        // stays false.
        if (activityRef == null || activityRef.get() == null) {
            reset(); // 无效引用直接重置
            return;
        }

        try {
            // An Activity that is already finishing is left alone, which leaves finished false, so
            // the listener is not called for it.
            if (!activityRef.get().isFinishing()) {
                activityRef.get().finish();
                finished = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The listener fires only when this call itself invoked finish(); an exception from
            // finish() leaves finished false.
            if (finishListener != null && finished) {
                finishListener.onFinish(); // 通知回调
            }
        }

        // From here on, any further call returns at the guard at the top.
        closed.set(true);
        reset();
    }

    /**
     * 释放所有资源
     */
    private void reset() {
        // 移除生命周期监听
        if (lifecycleCallback != null) {
            ActivityLifecycleMonitor.getInstance().unregisterCallback(lifecycleCallback);
            lifecycleCallback = null;
        }

        // 清理引用
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        finishListener = null;

        // 移除所有延迟任务
        if (delayedFinishTask != null) {
            WindMillAd.sharedAds().getHandler().removeCallbacks(delayedFinishTask);
            delayedFinishTask = null;
        }
        if (delayedCheckTask != null) {
            WindMillAd.sharedAds().getHandler().removeCallbacks(delayedCheckTask);
            delayedCheckTask = null;
        }

        // 重置标志位
        delayEnabled = false;
        delayMs = 0;
        autoFinish = false;
        paused = false;
        pendingFinish = false;
        readyToFinish = false;
        // closed and finished are not touched here, so they keep their final values after reset.
        state.set(STATE_IDLE);
    }

    /**
     * 取消关闭流程
     */
    public void cancel() {
        // getAndSet makes reset run at most once even if cancel is called repeatedly. It also
        // marks the instance closed, so no later finish path runs.
        if (!closed.getAndSet(true)) reset();
    }

    /**
     * 检查是否匹配任务标识码
     * @param code 外部传入的唯一标识码
     * @param tag 外部传入的唯一标识str
     * @return 是否匹配
     */
    public boolean matches(int code,String tag) {
        // True only after the instance has closed, by finishing or by cancel. The stored tag must
        // be non-null, or equals throws.
        return this.code == code && this.tag.equals(tag)&&closed.get();
    }

    /**
     * 检查是否为同一 Activity 类
     */
    private boolean isSameActivity(Activity activity) {
        if (activityRef == null || activityRef.get() == null || activity == null)
            return false;
        // Matches by class name, so any instance of the same Activity class counts, not only the
        // captured object.
        return activityRef.get().getClass().getName().equals(activity.getClass().getName());
    }

    /**
     * 是否已调用 finish()
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * 供外部调用标记 onResume
     */
    public void onActivityResumed() {
        // 更新状态为 DONE
        state.compareAndSet(STATE_RUNNING, STATE_DONE);

        // 检查自动关闭重试
        if (autoFinish && state.get() == STATE_DONE && readyToFinish) {
            // readyToFinish is set only when the delayed check has already fired without seeing
            // DONE, so this finishes a late resume immediately.
            finishAndNotify();
        }
    }
}
