/*
 * Writes a tagged line to the app log: log at info level, error with the failure's stack trace.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;

public final class Logger8 {
    private Logger8() {
    }

    public static void log(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        L.e(tag, msg, tr);
    }
}
