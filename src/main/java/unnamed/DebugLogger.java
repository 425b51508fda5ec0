/*
 * The screen camera call's log, under the caller's tag.
 */
package unnamed;

import android.util.Log;

public final class DebugLogger {
    private DebugLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
