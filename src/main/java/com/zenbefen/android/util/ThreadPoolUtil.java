/*
 * Holds two shared executors: an unbounded cached pool for one-off background work and a
 * two-thread scheduled pool for delayed tasks. Fixed-rate jobs get a private single-thread
 * executor instead, so stopping one never shuts down the shared pools. The returned Futures carry
 * a null String result and serve only for cancellation.
 */
package com.zenbefen.android.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池：后台任务、延时任务、定时任务。时间单位都是毫秒。
 */
public class ThreadPoolUtil {

    private static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(2);

    /**
     * 在后台线程执行；返回的 Future 可交给 releaseThreadPool 取消。
     */
    public static Future<String> executeCachedThread(Runnable runnable) {
        return cachedThreadPool.submit(runnable, (String) null);
    }

    /**
     * delay 毫秒后执行一次。
     */
    public static Future<String> executeScheduledThread(Runnable runnable, long delay) {
        return scheduledThreadPool.schedule(Executors.callable(runnable, (String) null), delay, TimeUnit.MILLISECONDS);
    }

    /**
     * delay 毫秒后开始，每 period 毫秒执行一次；用自己的线程池，releaseThreadPool 时关闭。
     */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, long delay, long period) {
        ScheduledExecutorService service = new ScheduledThreadPoolExecutor(1);
        // If one run throws, later runs are suppressed. The executor's thread stays alive until
        // releaseThreadPool(service) shuts it down.
        service.scheduleAtFixedRate(runnable, delay, period, TimeUnit.MILLISECONDS);
        return service;
    }

    public static void releaseThreadPool(Future future) {
        if (future != null && !future.isDone()) {
            // cancel(true) interrupts a running task; a task not yet started never runs.
            future.cancel(true);
        }
    }

    public static void releaseThreadPool(ScheduledExecutorService service) {
        if (service != null && !service.isShutdown()) {
            service.shutdownNow();
        }
    }
}
