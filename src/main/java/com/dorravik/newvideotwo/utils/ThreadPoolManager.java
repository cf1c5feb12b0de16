/*
 * Holds one lazily created single-thread executor, so tasks passed to start run one at a time in
 * submission order. shutdownSavePool needs a prior init or start.
 */
package com.dorravik.newvideotwo.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    public static ExecutorService dbOpretionPool;

    /**
     * 初始化
     */
    public static void init() {
        if (dbOpretionPool == null) {
            dbOpretionPool = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Only the Thread's run method executes on the pool thread; the Thread itself is never
     * started.
     */
    public static void start(Thread exec) {
        ThreadPoolManager.init();
        dbOpretionPool.execute(exec);
    }

    public static void start(Runnable exec) {
        ThreadPoolManager.init();
        dbOpretionPool.execute(exec);
    }

    /**
     * 关闭线程池
     */
    public static void shutdownSavePool() {
        // shutdownNow interrupts the running task and drops queued ones; clearing the field lets
        // the next start build a new executor.
        dbOpretionPool.shutdownNow();
        dbOpretionPool = null;
    }
}
