/*
 * Stand-in for the audio/video SDK's tool kit: its logger (L()), which writes to Android's log.
 */
package com.calverex.smart.avlogger.toolkit;

import android.util.Log;

public final class ToolKit {
    public static final class Logger {
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    }

    private static final Logger LOGGER = new Logger();

    private ToolKit() {
    }

    public static Logger L() {
        return LOGGER;
    }
}
