/*
 * Runs a repeating flush of ready records on its own HandlerThread. start initializes
 * ReadyRecordStore, creates the thread and handler on first use, and posts a FlushTask after
 * intervalSeconds. Each FlushTask run, while running is true, passes every non-null record from
 * ReadyRecordStore.getRecords() to RecordProcessor.process, resets it, and then reposts itself.
 * setIntervalSeconds stops, starts or reschedules the cycle, and the running flag is read on the
 * handler thread as well as by callers.
 */
package com.quatatix.vivask.base.common;

import android.os.Handler;
import android.os.HandlerThread;

import com.quatatix.vivask.base.utils.CollectionUtils;
import com.quatatix.vivask.base.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PeriodicFlushManager {
    private static final String THREAD_NAME = "NativeLoadReadyRecordManager";
    private static final PeriodicFlushManager INSTANCE = new PeriodicFlushManager();
    /**
     * FlushTask checks this to decide whether to process and repost, so clearing it ends the cycle
     * at the next run.
     */
    private boolean running = false; // 是否在运行（默认关闭）
    private HandlerThread handlerThread; // 定时任务的线程
    private Handler handler; // 处理定时的handler
    /**
     * Posting multiplies this by 1000L, so the delay is computed as long milliseconds.
     */
    private int intervalSeconds = 120; // 定时时间（每隔120秒）

    private PeriodicFlushManager() {
    }

    public static PeriodicFlushManager getInstance() {
        return INSTANCE;
    }

    /**
     * The running guard keeps repeated calls from re-initializing the store or posting a second
     * chain; the thread and handler survive stop and are reused on a later start.
     */
    public synchronized void start() {
        if (running){
            return;
        }
        running = true;
        ReadyRecordStore.init();
        // 启动定时任务线程
        if (handlerThread == null) {
            handlerThread = new HandlerThread(THREAD_NAME);
            handlerThread.start();
        }
        // 定时任务Handler定时
        if (handler == null) {
            // Bound to the worker thread's looper, so FlushTask runs off the caller's thread.
            handler = new Handler(handlerThread.getLooper());
        }
        // 移除之前的定时任务
        handler.removeCallbacksAndMessages(null);
        // 启动新的定时任务
        handler.postDelayed(new FlushTask(), intervalSeconds * 1000L);
    }

    /**
     * 移除定时任务
     */
    private void cancelScheduledTasks() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 开启关闭定时
     *
     * @param intervalSeconds 定时控制开关，单位：秒；当小于等于0的时候直接停止定时，大于0启动定时
     */
    public void setIntervalSeconds(int intervalSeconds) {
        // 停止定时
        if (intervalSeconds <= 0) {
            stop();
            return;
        }
        // 小于10秒设置为10秒
        int sleepInterval = Math.max(intervalSeconds, 10);
        // When stopped, the interval is stored before start so the first post already uses it.
        if (!running) {
            this.intervalSeconds = sleepInterval;
            start();
            return;
        }
        // Only a changed interval reschedules: the pending task is dropped and a new one posted,
        // so the new delay counts from now.
        if (this.intervalSeconds != sleepInterval) {
            this.intervalSeconds = sleepInterval;
            if (ObjectUtils.isNotNull(handler)) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new FlushTask(), sleepInterval * 1000L);
            }
        }
    }

    /**
     * 停止定时任务
     */
    public void stop() {
        // Only pending tasks are removed; the worker thread stays alive and a later start reuses
        // it.
        running = false;
        cancelScheduledTasks();
    }

    /**
     * 定时任务
     */
    public class FlushTask implements Runnable {
        private FlushTask() {
        }

        /**
         * Clearing queued tasks before processing means only one chain remains once this run
         * reposts itself.
         */
        @Override
        public void run() {
            // 如果是运行状态，处理定时请求
            if (running) {
                // 取消队列中的任务
                cancelScheduledTasks();
                // Anything thrown while reading or processing is swallowed, so the repost below
                // still happens and the cycle continues.
                try {
                    // 获取当前的记录对象
                    Map<String, ReadyRecordStore> readyRecordObjMap = ReadyRecordStore.getRecords();
                    if (CollectionUtils.isNotEmpty(readyRecordObjMap)) {
                        // 获取记录对象列表
                        List<ReadyRecordStore> readyRecordStoreList = new ArrayList<ReadyRecordStore>(readyRecordObjMap.values());
                        // 遍历处理
                        for (ReadyRecordStore record : readyRecordStoreList) {
                            // 跳过空对象
                            if (record == null) {
                                continue;
                            }
                            RecordProcessor.process(record);
                            record.reset();
                        }
                    }
                } catch (Throwable ex) {
                }
                // 启动新的定时器
                if (ObjectUtils.isNotNull(handler)) {
                    // intervalSeconds is read at repost time, so a changed interval applies to the
                    // next run.
                    handler.postDelayed(this, intervalSeconds * 1000L);
                }
            }
        }
    }
}
