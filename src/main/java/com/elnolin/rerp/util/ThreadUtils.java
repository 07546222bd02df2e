package com.elnolin.rerp.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Runs the task on a background thread and returns at once.
     */
    public static void run(Runnable task) {
        EXECUTOR.execute(task);
    }
}
