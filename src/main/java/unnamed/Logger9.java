/*
 * A logger for device list and chart code whose messages carry their own tag prefix: each call
 * writes one line through the app's common logger L under the tag "Logger9" (error takes its own
 * tag). log, info: info; debug, verbose: debug; error: error.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;

public final class Logger9 {
    private static final String TAG = "Logger9";

    private Logger9() {
    }

    public static void log(String msg) {
        L.i(TAG, msg);
    }

    public static void info(String msg) {
        L.i(TAG, msg);
    }

    public static void debug(String msg) {
        L.d(TAG, msg);
    }

    public static void verbose(String msg) {
        L.d(TAG, msg);
    }

    public static void error(String tag, String msg) {
        L.e(tag, msg);
    }
}
