package com.common.base.util.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's pool for background work, created once at start-up.
 */
public final class TaskExecutor {

    private static ExecutorService executor;

    private TaskExecutor() {
    }

    public static synchronized void init() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
    }
}
