/*
 * Starts the SDK once per process: it keeps the environment chosen before the start and the
 * parameters that the start hands in, and reports whether the start has run. The SDK's own
 * cloud session is not started here (stand-ins in stubs/ answer for the cloud).
 */
package unnamed;

import android.content.Context;

public final class ThingSdkLauncher {
    private static volatile boolean initialized;
    private static volatile SdkEnvironment environment = SdkEnvironment.ONLINE;
    private static volatile SdkInitParams params;

    private ThingSdkLauncher() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setEnvironment(SdkEnvironment env) {
        environment = env;
    }

    public static SdkEnvironment getEnvironment() {
        return environment;
    }

    public static SdkInitParams getParams() {
        return params;
    }

    public static synchronized void init(Context appContext, String name, int flags, SdkInitParams initParams) {
        params = initParams;
        initialized = true;
    }
}
