package unnamed;
import com.calverex.sdk.hardware.bddqqbb;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.ThingNetworkInterface;
import com.calverex.smart.android.device.callback.ApConfigUDPDataCallback;
import com.calverex.smart.config.IThingAPConfig;
import com.calverex.smart.home.sdk.bean.DeviceLogBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.hardware.IDeviceActivatorConfigListener;
import java.net.InetAddress;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class ApConfigManager implements IThingAPConfig, bddqqbb {
    private Timer timer;
    private long startTime;
    private boolean ready;
    private int state;
    private String productKey;
    /**
     * Starts at the DEFAULT protocol version until setProtocolVersion replaces it, so
     * isLanProtocolSupported is false until a higher version is stored.
     */
    private int protocolVersion = ThingNetworkInterface.ProtocolVersion.DEFAULT.getVersion();
    /**
     * Holds a single pending log request; onReceiveLogData clears it before answering, so each
     * request gets at most one reply.
     */
    private IThingResultCallback<DeviceLogBean> FetchInfoCallBack;
    private IDeviceActivatorConfigListener apConfigListener;

    private boolean isLanProtocolSupported() {
        // Compares the stored number against the LAN 3.5 version number, so 3.5 itself and any
        // later version count as supported.
        return (this.protocolVersion >= ThingNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5.getVersion());
    }

    /**
     * The static setters take the instance as a parameter and write its private fields directly,
     * with no checks.
     */
    static void setProtocolVersion(ApConfigManager manager, int version) {
        manager.protocolVersion = version;
    }

    // Checks whether both addresses share the first "prefix" bits.
    public static boolean isSameSubnet(String ip1, String ip2, int prefix) {

        InetAddress addr1 = null;
        InetAddress addr2 = null;
        try {
            // If either conversion throws, the error is only logged; the address stays null and
            // the method returns false below.
            addr1 = InetAddress.getByAddress(ipToBytes(ip1));
            addr2 = InetAddress.getByAddress(ipToBytes(ip2));
        } catch (Exception e) {
            L.e("ThingAPConfig", e.getMessage(), e);
        }
        if (addr1 != null && addr2 != null) {
            byte[] ip1Bytes = addr1.getAddress();
            byte[] ip2Bytes = addr2.getAddress();
            if (ip1Bytes.length != ip2Bytes.length) {
                return false;
            }
            // For a prefix of 20, two whole bytes are compared and the top 4 bits of the third
            // byte are checked.
            int bytePrefixLength = prefix / 8;
            int bitPrefixLength = prefix % 8;

            for (int i = 0; i < bytePrefixLength; i++) {
                if (ip1Bytes[i] != ip2Bytes[i]) {
                    return false;
                }
            }

            if (bitPrefixLength > 0) {
                int b1 = 0xFF << (8 - bitPrefixLength);
                int b1Masked = ip1Bytes[bytePrefixLength] & b1;
                int b2Masked = ip2Bytes[bytePrefixLength] & b1;
                return b1Masked == b2Masked;
            } else {
                // A prefix that is a multiple of 8 is fully decided by the byte loop.
                return true;
            }

        } else {
            return false;
        }
    }

    static void setReady(ApConfigManager manager, boolean ready) {
        manager.ready = ready;
    }

    private static void reportDeviceInfo(ApConfigUDPDataCallback apConfigUDPDataCallback, ThingNetworkInterface.ProtocolVersion protocolVersion, String devId) {
        apConfigUDPDataCallback.OnApConfigDeviceInfoReportCallback(protocolVersion, devId);
    }

    static void setTimer(ApConfigManager manager, Timer timer) {
        manager.timer = timer;
    }

    private void dispatchConfigState(String str) {
        // Unlike notifyConfigState, this checks for a missing listener and only logs when there is
        // none.
        if (this.apConfigListener != null) {
            L.i("ThingAPConfig", "[thingApConfigTag] [onReceive4GDevInfo] onReceiveConfigState:" + str);
            this.apConfigListener.onReceiveConfigState(str);
            return;
        }
        L.e("ThingAPConfig", "[thingApConfigTag] [onReceive4GDevInfo] apConfigListener is null");
    }

    static void setStartTime(ApConfigManager manager, long startTime) {
        manager.startTime = startTime;
    }

    private void onReceiveLogData(String str) {
        if (FetchInfoCallBack == null) {
            L.i("ThingAPConfig", "[thingApConfigTag] onReceiveWifi FetchInfoCallBack is null");
            return;
        }
        // The callback is cleared before parsing, so log data that arrives later finds it null and
        // is dropped with a log message.
        IThingResultCallback<DeviceLogBean> iThingResultCallback = FetchInfoCallBack;
        FetchInfoCallBack = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            DeviceLogBean deviceLogBean = new DeviceLogBean();
            // The uuid field is filled from productKey, not from the parsed JSON.
            deviceLogBean.uuid = productKey;
            deviceLogBean.log = jSONObject.getString("log_data");
            iThingResultCallback.onSuccess(deviceLogBean);
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing "log_data" key also throws JSONException, so it too is reported as error
            // "10005".
            iThingResultCallback.onError("10005", "data analysis error");
        }
    }

    static void setState(ApConfigManager manager, int state) {
        manager.state = state;
    }

    /**
     * Callers must make sure apConfigListener is set first, since this method does not check it.
     */
    private void notifyConfigState(String str) {
        this.apConfigListener.onReceiveConfigState(str);
    }

    static void callPendingTask(ApConfigManager manager) {
        manager.runPendingTask();
    }

}
