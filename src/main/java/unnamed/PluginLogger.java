/*
 * The mini-app plug-ins' log: debug and error lines under the plug-in's tag.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;

public final class PluginLogger {
    private PluginLogger() {
    }

    public static void debug(String tag, String msg) {
        L.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        L.e(tag, msg);
    }
}
