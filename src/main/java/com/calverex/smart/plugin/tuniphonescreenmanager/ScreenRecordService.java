/*
 * The foreground service that a screen recording runs under, as the system asks of a screen
 * capture. ACTION_START puts it in the foreground with a notification and then runs, once, the
 * callback set by setOnServiceReadyCallback; ACTION_STOP takes it out and stops it.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.calverex.smart.R;

public class ScreenRecordService extends Service {
    static final String ACTION_START = "com.calverex.screen.ACTION_START";
    static final String ACTION_STOP = "com.calverex.screen.ACTION_STOP";
    private static final String CHANNEL_ID = "screen_record";
    private static final int NOTIFICATION_ID = 20931;
    /**
     * Static, so a caller can set it before the start intent arrives; volatile because the
     * setter's thread may differ from the main thread that reads it here.
     */
    private static volatile Runnable onServiceReady;

    /** Runs once the service is in the foreground, on the main thread. */
    public static void setOnServiceReadyCallback(Runnable callback) {
        onServiceReady = callback;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches neither branch, so the call only
        // returns.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_START.equals(action)) {
            // Goes into the foreground first, so the ready callback never runs before
            // startForeground has returned.
            startForegroundWithNotification();
            // Reading and clearing before posting makes each set callback run at most once; a
            // second ACTION_START finds null and posts nothing.
            Runnable ready = onServiceReady;
            onServiceReady = null;
            if (ready != null) {
                // Posted rather than run inline, so it runs on the main thread after
                // onStartCommand returns.
                new Handler(Looper.getMainLooper()).post(ready);
            }
        } else if (ACTION_STOP.equals(action)) {
            // STOP_FOREGROUND_REMOVE exists from API 24; older releases take the boolean form,
            // where true also removes the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE);
            } else {
                stopForeground(true);
            }
            // Leaving the foreground alone keeps the service running, so it also stops itself.
            stopSelf();
        }
        // Not sticky: if the process is killed, the system does not restart the service on its
        // own.
        return START_NOT_STICKY;
    }

    private void startForegroundWithNotification() {
        Notification.Builder builder;
        // From API 26 a notification must name a channel; creating one that already exists again
        // leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.screen_record_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setSmallIcon(android.R.drawable.presence_video_online)
                .setContentTitle(getString(R.string.screen_record_notification))
                .setOngoing(true)
                .build();
        // From API 29 a foreground service that captures the screen must declare the media
        // projection type when it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
