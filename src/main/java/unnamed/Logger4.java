/*
 * A tagged logger for plug-in, media and camera code: each call writes one line through the app's
 * common logger L under the caller's tag. log, info, i: info; debug: debug; w: warning; e, error:
 * error.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;

public final class Logger4 {
    private Logger4() {
    }

    public static void log(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        L.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        L.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        L.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        L.e(tag, msg);
    }
}
