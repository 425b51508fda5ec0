/*
 * A tagged logger for camera services: each call writes one line through the app's common logger
 * L, under the caller's tag. logError is an error line, as error is; log is an info line.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;

public final class AppLogger2 {

    private AppLogger2() {
    }

    public static void d(String tag, String msg) {
        L.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        L.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        L.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        L.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        L.e(tag, msg, tr);
    }
}
