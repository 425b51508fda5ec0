/*
 * The camera monitor's logger: writes through the common logger.
 */
package com.calverex.smart.ipc.yuv.monitor.utils.log;

public final class L {

    private L() {
    }

    public static void i(String tag, String msg) {
        com.calverex.smart.android.common.utils.L.i(tag, msg);
    }
}
