/*
 * Listens for the foreground-state broadcast in whichever process it runs in and passes the flag
 * to the single static listener registered in that process.
 */
package com.calverex.smart.android.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

/**
 * 由前后台状态广播驱动，在所在进程内通知上层前后台状态。
 */
@Keep
public class AppForegroundProcessReceiver extends BroadcastReceiver {

    public interface Listener {
        /**
         * @param appForeground 上层是否处于前台
         */
        void onAppForegroundStateChanged(boolean appForeground);
    }

    /**
     * Volatile, so a listener set on any thread is seen by onReceive on the thread that handles
     * the broadcast.
     */
    private static volatile Listener sListener;

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    public static void clearListener() {
        sListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Intents aimed at another component are dropped, while implicit ones with no component,
        // like the broadcast from persistAndBroadcast, pass.
        if (intent.getComponent() != null
                && !AppForegroundProcessReceiver.class.getName().equals(
                intent.getComponent().getClassName())) {
            return;
        }
        // A missing extra is treated as foreground.
        boolean appForeground = intent.getBooleanExtra(AppForegroundProcessIpc.EXTRA_FOREGROUND, true);
        // Copied to a local so a concurrent clearListener cannot null it between the check and the
        // call.
        Listener l = sListener;
        if (l != null) {
            l.onAppForegroundStateChanged(appForeground);
        }
    }
}
