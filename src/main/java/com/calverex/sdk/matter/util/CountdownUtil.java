/*
 * The one commissioning timer of the Matter pairing: startCountdown(seconds) arms it on the main
 * thread, and when it runs out it is marked timed out and its listener hears timeout() once;
 * stopCountdown disarms it.
 */
package com.calverex.sdk.matter.util;

import android.os.Handler;
import android.os.Looper;

public enum CountdownUtil {
    INSTANCE;

    public interface CountdownListener {
        void timeout();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expiry = this::expire;
    private volatile boolean timeout;
    private volatile CountdownListener listener;

    public void startCountdown(long seconds) {
        handler.removeCallbacks(expiry);
        timeout = false;
        handler.postDelayed(expiry, seconds * 1000L);
    }

    public void stopCountdown() {
        handler.removeCallbacks(expiry);
        listener = null;
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    public boolean isTimeout() {
        return timeout;
    }

    private void expire() {
        timeout = true;
        CountdownListener current = listener;
        listener = null;
        if (current != null) {
            current.timeout();
        }
    }
}
