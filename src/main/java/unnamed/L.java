/*
 * The camera and audio code's logger: short and long level names for the same Android log
 * levels, all through the common logger.
 */
package unnamed;

public final class L {

    private L() {
    }

    public static void d(String tag, String msg) {
        com.calverex.smart.android.common.utils.L.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        com.calverex.smart.android.common.utils.L.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        com.calverex.smart.android.common.utils.L.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.calverex.smart.android.common.utils.L.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    /** Logs the message with the throwable's text appended. */
    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        e(tag, msg + (tr == null ? "" : ": " + tr));
    }

    /** Logs the message with the throwable's stack trace. */
    public static void errorWithTrace(String tag, String msg, Throwable tr) {
        com.calverex.smart.android.common.utils.L.e(tag, msg, tr);
    }
}
