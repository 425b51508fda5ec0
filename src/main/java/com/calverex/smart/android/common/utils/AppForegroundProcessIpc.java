/*
 * Keeps a one-byte marker file in the app's private storage that records whether the app is in the
 * foreground, and announces each change to the package's own processes by broadcast.
 * persistAndBroadcast queues the file write on a single background thread and sends the broadcast
 * straight away, so a process that reads the file just after the broadcast may still see the
 * previous value. readPersistedForeground reads the marker synchronously and falls back to the
 * caller's default.
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/**
 * 通过文件标记与本包广播，在同一 PackageName 下的多个进程间同步上层前后台状态。
 */
public final class AppForegroundProcessIpc {
    private static final String TAG = "AppForegroundProcessIpc";
    private static final String IPC_DIR = "thing_sdk_ipc";
    private static final String IPC_FILE = "app_foreground";

    public static final String ACTION_APP_FOREGROUND_STATE =
            "com.calverex.smart.android.common.action.APP_FOREGROUND_STATE";
    public static final String EXTRA_FOREGROUND = "foreground";

    /**
     * One worker thread runs the writes in the order they were submitted, so the state queued last
     * is the one left in the file.
     */
    private static final ExecutorService MARKER_IO = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "thing-fg-marker");
            t.setPriority(Thread.MIN_PRIORITY + 1);
            return t;
        }
    });

    private AppForegroundProcessIpc() {
    }

    private static File markerFile(Context context) {
        // Going through the application context gives the same directory in every process of the
        // package, and getDir creates that directory when it is missing.
        File dir = context.getApplicationContext().getDir(IPC_DIR, Context.MODE_PRIVATE);
        return new File(dir, IPC_FILE);
    }

    /**
     * 文件写入在后台线程执行，随后向本包发送前后台状态广播。
     */
    public static void persistAndBroadcast(Context context, final boolean foreground) {
        final Context app = context.getApplicationContext();
        try {
            // Only the file write is deferred; the broadcast below is sent even when the executor
            // refuses the task.
            MARKER_IO.execute(new Runnable() {
                @Override
                public void run() {
                    writeMarker(app, foreground);
                }
            });
        } catch (RejectedExecutionException e) {
            new StringBuilder().append("writeMarker rejected: ").append(e.getMessage());
        }
        Intent intent = new Intent(ACTION_APP_FOREGROUND_STATE);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(app.getPackageName());
        intent.putExtra(EXTRA_FOREGROUND, foreground);
        app.sendBroadcast(intent);
    }

    /**
     * 同步读取上次写入的前后台状态。
     *
     * @param defaultWhenMissing 文件缺失、为空或读取异常时使用的默认值
     */
    public static boolean readPersistedForeground(Context context, boolean defaultWhenMissing) {
        File f = markerFile(context);
        if (!f.exists()) return defaultWhenMissing;
        try (FileInputStream fis = new FileInputStream(f)) {
            // Only the first byte counts: '1' means foreground and any other byte means
            // background, so a file holding "0" gives false. An empty file makes read return -1,
            // which yields the default.
            int c = fis.read();
            if (c < 0) {
                return defaultWhenMissing;
            }
            return c == '1';
        } catch (IOException e) {
            new StringBuilder().append("readPersistedForeground failed: ").append(e.getMessage());
            return defaultWhenMissing;
        }
    }

    private static void writeMarker(Context context, boolean foreground) {
        File f = markerFile(context);
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            if (!parent.mkdirs()) {
                new StringBuilder().append("mkdirs failed: ").append(parent);
            }
        }
        // Append is false, so the file is truncated and holds exactly one byte after each
        // successful write.
        try (FileOutputStream fos = new FileOutputStream(f, false)) {
            fos.write(foreground ? '1' : '0');
        } catch (IOException e) {
            new StringBuilder().append("writeMarker failed: ").append(e.getMessage());
        }
    }
}
