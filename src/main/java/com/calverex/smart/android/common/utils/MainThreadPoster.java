/*
 * Runs a task on the main thread.
 */
package com.calverex.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

public enum MainThreadPoster {
    INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable task) {
        handler.post(task);
    }
}
