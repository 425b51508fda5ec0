/*
 * Stand-in for the network SDK's shared request threads: one pool of worker threads, made on first
 * use, that the app's HTTP clients share.
 */
package com.calverex.smart.android.network.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThingSmartNetWorkExecutorManager {
    private static volatile ExecutorService executor;

    private ThingSmartNetWorkExecutorManager() {
    }

    public static ExecutorService getNetWorkExcuter() {
        if (executor == null) {
            synchronized (ThingSmartNetWorkExecutorManager.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }
}
