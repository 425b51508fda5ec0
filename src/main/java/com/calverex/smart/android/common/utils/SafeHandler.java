/*
 * A Handler that keeps a message's failure from taking the app down: an exception thrown while a
 * message is handled is logged and dropped. Without a looper it binds to the calling thread's.
 */
package com.calverex.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {

    public SafeHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public SafeHandler(Handler.Callback callback) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (RuntimeException e) {
            L.e("SafeHandler", "message " + msg.what + " failed", e);
        }
    }
}
