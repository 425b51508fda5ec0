/*
 * The camera panel's log, written to the Android log.
 */
package unnamed;

import android.util.Log;

public final class CameraLog {
    private CameraLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
