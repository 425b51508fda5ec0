/*
 * The TLS link to a device during AP setup, over the device SDK's native transport: connecting
 * tries up to the given number of times, and a request goes out encrypted under the channel's
 * session.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.ThingNetworkInterface;

public final class LanTransport {
    private static final String TAG = "LanTransport";

    private LanTransport() {
    }

    public static boolean connectTls(String ip, int port, int tries, long timeoutMs) {
        for (int i = 0; i < tries; i++) {
            if (ThingNetworkInterface.createTlsChannel(ip, port, timeoutMs) == 0) {
                return true;
            }
            L.w(TAG, "tls connect " + ip + ":" + port + " failed, try " + (i + 1));
        }
        return false;
    }

    public static boolean connectSecureTls(String pin, String uuid, String ip, int port, int tries, long timeoutMs) {
        for (int i = 0; i < tries; i++) {
            if (ThingNetworkInterface.createSecureTlsChannel(pin, uuid, ip, port, timeoutMs) == 0) {
                return true;
            }
            L.w(TAG, "secure tls connect " + ip + ":" + port + " failed, try " + (i + 1));
        }
        return false;
    }

    public static boolean sendData(byte[] data, int frameType) {
        byte[] encrypted = ThingNetworkInterface.encryptGcmDataForApConfigWithType(
                ThingNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5, data, frameType);
        return encrypted != null && ThingNetworkInterface.asyncSendOverTlsChannel(encrypted, encrypted.length) == 0;
    }
}
