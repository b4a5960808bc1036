package com.common.base.util.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's pool for background work, created once at start-up.
 */
public final class TaskExecutor {

    /**
     * Null until init(); volatile so threads calling execute see the pool that init() published.
     */
    private static volatile ExecutorService executor;

    private TaskExecutor() {
    }

    public static synchronized void init() {
        if (executor == null || executor.isShutdown()) {
            // Daemon threads, so the pool's threads never keep the process from exiting.
            executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "task");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    /** Runs task on the pool (HTTP requests, image downloads). */
    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
