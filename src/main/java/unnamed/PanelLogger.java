/*
 * The call panel's log: info, warn and error lines under a tag, written to Android's log.
 */
package unnamed;

import android.util.Log;

public final class PanelLogger {
    private PanelLogger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
