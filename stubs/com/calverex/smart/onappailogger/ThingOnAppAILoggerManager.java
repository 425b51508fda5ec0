/*
 * Stand-in for the on-device AI SDK's logger, which the native model libraries write through. The
 * real one starts the native log sink; no native AI library can be loaded here, so init only
 * records that it ran.
 */
package com.calverex.smart.onappailogger;

public final class ThingOnAppAILoggerManager {
    private static volatile boolean initialized;

    private ThingOnAppAILoggerManager() {
    }

    public static void init() {
        initialized = true;
    }
}
