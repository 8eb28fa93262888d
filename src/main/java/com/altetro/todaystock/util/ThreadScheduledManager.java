package com.altetro.todaystock.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 类描述：定时任务线程池（单位：秒）。shutdown 之后再提交任务会重新创建线程池
 */

public class ThreadScheduledManager {

    private static ThreadScheduledManager instance;
    private ScheduledExecutorService executor;

    private ThreadScheduledManager() {
    }

    public static synchronized ThreadScheduledManager getInstance() {
        if (instance == null) {
            instance = new ThreadScheduledManager();
        }
        return instance;
    }

    private synchronized ScheduledExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newScheduledThreadPool(4);
        }
        return executor;
    }

    /** 延迟 initialDelay 秒后开始，每 period 秒执行一次 */
    public void executePeriod(Runnable runnable, long initialDelay, long period) {
        getExecutor().scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.SECONDS);
    }

    /** 延迟 delay 秒后执行一次 */
    public void executeDelay(Runnable runnable, long delay) {
        getExecutor().schedule(runnable, delay, TimeUnit.SECONDS);
    }

    /** 停止所有任务 */
    public synchronized void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
