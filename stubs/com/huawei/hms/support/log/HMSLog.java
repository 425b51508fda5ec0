/*
 * Stand-in for the HMS SDK's logger (served by no registry here): init sets the tag and the lowest
 * level of its log.
 */
package com.huawei.hms.support.log;

import android.content.Context;
import android.util.Log;

public final class HMSLog {
    private static volatile String tag = "HMSSdk";
    private static volatile int level = Log.INFO;

    private HMSLog() {
    }

    public static void init(Context context, int logLevel, String logTag) {
        level = logLevel;
        tag = logTag;
    }
}
