/*
 * Stand-in for the network SDK's clock, which keeps the time the cloud last told it: no cloud can
 * be reached here, so it reads the phone's clock, in seconds.
 */
package com.calverex.smart.android.network.util;

public class TimeStampManager {

    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    /** The current time in seconds. */
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
