/*
 * The environment that web pages' API requests are built for: the cloud's API address (the
 * network settings' service host) and the client that asks (the build's app key as client id, the
 * device's hardware name as hardware version).
 */
package unnamed;

import android.os.Build;

import com.calverex.smart.android.network.ThingSmartNetWork;

public final class ApiEnvironment {
    /** The asking client: its id and hardware version. */
    public static final class ClientInfo {
        public String getClientId() {
            return BuildConfig.appKey();
        }

        public String getHardwareVersion() {
            return Build.HARDWARE;
        }
    }

    private static final ClientInfo CLIENT_INFO = new ClientInfo();

    private ApiEnvironment() {
    }

    public static String getApiUrl() {
        return ThingSmartNetWork.getServiceHostUrl();
    }

    public static ClientInfo getClientInfo() {
        return CLIENT_INFO;
    }
}
