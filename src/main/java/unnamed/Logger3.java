/*
 * A tagged logger for camera, media and panel code: each call writes one line through the app's
 * common logger L, under the caller's tag. The one-letter names are the same calls by level:
 * d debug; e, i and log info (e with a throwable: an error); w warnings.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;

public final class Logger3 {

    private Logger3() {
    }

    public static void debug(String tag, String msg) {
        L.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        L.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        L.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        L.w(tag, msg);
    }

    public static void w(String tag, String msg) {
        L.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        L.e(tag, msg);
    }
}
