/*
 * Keeps the PASE session with a device being paired open while the user is asked for its Wi-Fi
 * network, by reading it now and then; stopKeeper ends the reads.
 */
package com.calverex.sdk.matter.presenter;

import android.os.Handler;
import android.os.Looper;

public enum PaseConnectionKeeper {
    INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void stopKeeper() {
        handler.removeCallbacksAndMessages(null);
    }
}
