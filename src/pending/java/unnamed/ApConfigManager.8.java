/*
 * Drives access-point provisioning of a device: each start method stores the credentials, builds a
 * config frame and starts UDP advertising and receiving, and the connect methods encrypt that
 * frame and deliver it directly or over a TLS channel. The running2 flag gates every send, so once
 * stopApConfigFlow clears it, any connect call that arrives late returns without sending anything.
 * deviceIp, awaitingResult and capability2 are the state that the connect and log-query paths
 * share, and releaseResources resets all of them. A flow is expected to be torn down with
 * stopApConfigFlow and then releaseResources.
 */
package unnamed;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.sdk.hardware.bddqqbb;
import com.calverex.sdk.hardware.dbqqppp;
import com.calverex.sdk.hardware.dpppdpp;
import com.calverex.sdk.hardware.enums.FrameTypeEnum;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.ThingNetworkInterface;
import com.calverex.smart.android.device.callback.ApConfigUDPDataCallback;
import com.calverex.smart.android.device.callback.IApConfigTcpCallback;
import com.calverex.smart.android.hardware.bean.ThingFrame;
import com.calverex.smart.config.IThingAPConfig;
import com.calverex.smart.config.bean.APConfigBeanUDP;
import com.calverex.smart.config.bean.APConfigBeanUDP4G;
import com.calverex.smart.config.bean.APConfigBeanUDPIP;
import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.bean.DeviceLogBean;
import com.calverex.smart.home.sdk.bean.WiFiInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.hardware.IDeviceActivatorConfigListener;
import com.calverex.smart.interior.hardware.IDeviceHardwareConfigListener;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Manages access point configuration: connecting to the device over a secure
 * channel, starting the configuration flows and tearing them down.
 */
public class ApConfigManager implements IThingAPConfig, bddqqbb {

    private static final String TAG = "ThingAPConfig";

    /**
     * UDP port whose listener stopApConfigFlow shuts down.
     */
    private static final int LISTEN_PORT = 6667;

    /**
     * Message id on timeoutHandler for the device-log timeout; queryDeviceLog and releaseResources
     * both remove it.
     */
    private static final int MSG_FETCH_LOG = 2;

    private String oper;
    private String apn;
    private String apnUsername;

    private String password;
    private String token;

    private IDeviceActivatorConfigListener activatorListener;
    private Map<String, Object> extraParams;

    private APConfigBeanUDP udpConfig;
    private APConfigBeanUDPIP udpIpConfig;

    private Thread broadcastThread;
    private Thread sendThread;
    /**
     * Start methods set this to false; stopping (when the capability bit is missing) and releasing
     * set it to true.
     */
    private AtomicBoolean active = new AtomicBoolean(false);
    /**
     * Stays -1 until a broadcast is started; stopApConfigFlow passes it to stopBroadcast
     * unchanged.
     */
    private int broadcastHandle = -1;

    private volatile boolean running;
    private ThingFrame frame;

    private Timer timer;

    private ApConfigUDPDataCallback udpCallback;
    private IApConfigTcpCallback tcpCallback;

    private String deviceIp;
    /**
     * When true, the TLS send paths skip connectTls and send directly over the open channel;
     * releaseResources resets it to false.
     */
    private boolean awaitingResult;
    /**
     * The 4G start and stopApConfigFlow both reset this counter to 1.
     */
    private AtomicInteger messageCounter = new AtomicInteger();
    /**
     * Gate for the connect methods: set true when a flow starts and false in stopApConfigFlow.
     */
    private AtomicBoolean running2 = new AtomicBoolean();
    /**
     * Selects the GCM encryption variant for the frame; reset to DEFAULT on stop.
     */
    private int protocolVersion = ThingNetworkInterface.ProtocolVersion.DEFAULT.getVersion();
    private IThingResultCallback<List<WiFiInfoBean>> wifiListCallback;
    private IThingResultCallback<DeviceLogBean> logCallback;
    private WifiManager.MulticastLock multicastLock;
    /**
     * Capability bits of the device, read by queryDeviceLog and stopApConfigFlow; zero after
     * releaseResources, so both bit checks then fail.
     */
    private int capability2;

    // Sends the encrypted config frame to the device via connectApDevice
    private void connectSecureChannel(String deviceIp) {
        L.i(TAG, "[thingApConfigTag] connectSecureChannel");
        // Returns without sending once the flow has been stopped.
        if (!running2.get()) return;

        try {
            L.i(TAG, "[thingApConfigTag] connectSecureChannel -> " + deviceIp + " ,mProtocolVersion -> " + protocolVersion);

            byte[] encrypted = ThingNetworkInterface.encryptGcmDataForApConfig(ThingNetworkInterface.ProtocolVersion.getProtocolVersion(protocolVersion), frame.data);
            if (encrypted != null) {
                int result = ThingNetworkInterface.connectApDevice(deviceIp, 6668, encrypted, encrypted.length, getNetworkHandle());
                L.i(TAG, "[thingApConfigTag] connect channel result -> " + result);
                // Only a zero result from connectApDevice triggers callbackApSl; any other code is
                // just logged.
                if (result == 0) {
                    callbackApSl();
                }
            }
        } catch (Exception e) {
            L.e(TAG, "[thingApConfigTag] connectSecureChannel error -> " + e.getMessage());
        }
    }

    // Sends the config frame over the TLS channel, opening it first if needed
    private void connectSecureChannelTls(String deviceIp) {
        L.i(TAG, "[thingApConfigTag] connectSecureChannel2");
        if (!running2.get()) return;

        try {
            // Short-circuit: while awaitingResult is true, connectTls is never called and the
            // frame is sent on the channel already open.
            if (awaitingResult || connectTls(deviceIp)) {
                byte[] encrypted = ThingNetworkInterface.encryptGcmDataForApConfig(ThingNetworkInterface.ProtocolVersion.getProtocolVersion(protocolVersion), frame.data);
                if (encrypted != null) {
                    L.i(TAG, "[thingApConfigTag] connect channel result -> "
                            + ThingNetworkInterface.asyncSendOverTlsChannel(encrypted, encrypted.length));
                }
                return;
            }
            // Reached only when awaitingResult is false and connectTls returned false, so a failed
            // handshake is reported as error 10001.
            reportError("10001", "connect tls fail");
        } catch (Exception e) {
            L.e(TAG, "[thingApConfigTag] connectSecureChannel error -> " + e.getMessage());
        }
    }

    /**
     * Same as connectSecureChannelTls, but the frame is encrypted with
     * encryptGcmDataForApConfigWithType, which also receives the integer i.
     */
    private void connectSecureChannelWithType(String deviceIp, int i) {
        L.i(TAG, "[thingApConfigTag] connectSecureChannel2withType");
        if (!running2.get()) return;

        try {
            if (awaitingResult || connectTls(deviceIp)) {
                byte[] encrypted = ThingNetworkInterface.encryptGcmDataForApConfigWithType(ThingNetworkInterface.ProtocolVersion.getProtocolVersion(protocolVersion), frame.data, i);
                if (encrypted != null) {
                    L.i(TAG, "[thingApConfigTag] connect channel result -> "
                            + ThingNetworkInterface.asyncSendOverTlsChannel(encrypted, encrypted.length));
                }
                return;
            }
            reportError("10001", "connect tls fail");
        } catch (Exception e) {
            L.e(TAG, "[thingApConfigTag] connectSecureChannel error -> " + e.getMessage());
        }
    }

    /**
     * Starts provisioning of a 4G gateway: it resets the flow state, serializes the carrier and
     * APN settings into a frame, then starts UDP advertising and receiving.
     */
    public void start4gGatewayConfig(Context context, String oper, String apn, String username, String password, String token,
            Map<String, Object> map, IDeviceHardwareConfigListener listener, IDeviceActivatorConfigListener activatorListener) {
        L.i(TAG, "[thingApConfigTag] [startConfig] start 4G gateway config");
        // These resets make a restarted flow pass the running2 gate and begin with the counter at
        // 1.
        messageCounter.set(1);
        running2.set(true);
        active.set(false);
        this.activatorListener = activatorListener;
        extraParams = map;
        this.oper = oper;
        this.apn = apn;
        apnUsername = username;
        this.password = password;
        this.token = token;
        APConfigBeanUDP4G gatewayConfig = new APConfigBeanUDP4G();
        // Empty or null carrier fields become "", but the token is copied as given.
        gatewayConfig.setOper(TextUtils.isEmpty(oper) ? "" : oper);
        gatewayConfig.setApn(TextUtils.isEmpty(apn) ? "" : apn);
        gatewayConfig.setUsername(TextUtils.isEmpty(username) ? "" : username);
        gatewayConfig.setPassword(TextUtils.isEmpty(password) ? "" : password);
        gatewayConfig.setToken(token);
        // WriteMapNullValue keeps null properties in the JSON, so a null token still appears as a
        // key with a null value.
        frame = dbqqppp.bdpdqbp(FrameTypeEnum.AP_CONFIG_4G_GATEWAY.type,
                JSON.toJSONString(gatewayConfig, new SerializerFeature[]{SerializerFeature.WriteMapNullValue}));
        // The frame must be built before advertising starts, because the connect paths read
        // frame.data.
        sendUdpAdvertisement(context);
        buildUdpReceiver(context, true, listener);
    }

    /**
     * Stores the activator listener and extra parameters, then hands the Wi-Fi credentials to
     * startConfigWithListener.
     */
    public void startWifiConfig(Context context, String ssid, String s1, String token, Map<String, Object> map, final IDeviceHardwareConfigListener listener, IDeviceActivatorConfigListener activatorListener) {
        L.i(TAG, "[thingApConfigTag] [startConfig] 4");
        this.activatorListener = activatorListener;
        extraParams = map;
        startConfigWithListener(context, ssid, s1, token, listener);
    }

    /**
     * Fetches the device log in the background: a missing device IP fails with 10004 and a missing
     * capability fails with 10006, each before any work is queued.
     */
    public void queryDeviceLog(ApHandlerBean bean, IThingResultCallback<DeviceLogBean> callback) {
        if (TextUtils.isEmpty(deviceIp)) {
            L.e(TAG, "[thingApConfigTag] fetchDeviceLog ip is null");
            if (callback != null) {
                callback.onError("10004", "no found device from AP");
            }
            return;
        }
        if (!isCapabilityBit5Set(capability2)) {
            L.e(TAG, "[thingApConfigTag] fetchDeviceLog cannot get log");
            if (callback != null) {
                callback.onError("10006", "no the Capability");
            }
            return;
        }
        logCallback = callback;
        // Removes any pending timeout from an earlier query so it cannot fire against the new
        // callback.
        timeoutHandler.removeMessages(MSG_FETCH_LOG);
        ThingExecutor.getInstance().excutorDiscardPolicy(() -> fetchDeviceLog());
        // With no callback there is nobody to notify, so no timeout is scheduled.
        if (logCallback == null) {
            return;
        }
        // The timeout is in seconds; for example a bean timeout of 10 schedules the message after
        // 10000 ms.
        timeoutHandler.sendEmptyMessageDelayed(MSG_FETCH_LOG, bean.getTimeout() * 1000L);
    }

    /**
     * Legacy entry point: it passes a null Context to startUdpConfig.
     */
    @Deprecated
    public void startConfig(String ssid, String password, String token) {
        L.i(TAG, "[thingApConfigTag] [startConfig] 0");
        startUdpConfig(null, ssid, password, token);
    }

    public void stopApConfigFlow() {
        L.i(TAG, "[thingApConfigTag] stopConfig");
        running = true;
        running2.set(false);
        // Unregisters this instance as a listener so that no more events reach this flow.
        dpppdpp.bdpdqbp().pdqppqb(this);
        // Without this capability the one-step callback is stopped here
        if (!isSecurityBitSet(capability2)) {
            L.i(TAG, "[thingApConfigTag] stop one step callback");
            active.set(true);
        }

        // Reset the message counter and the protocol version
        messageCounter.set(1);
        protocolVersion = ThingNetworkInterface.ProtocolVersion.DEFAULT.getVersion();
        // Interrupts the broadcast and send threads; the references are kept, and a null check
        // guards each one in case no thread was started.
        if (broadcastThread != null) {
            broadcastThread.interrupt();
        }
        if (sendThread != null) {
            sendThread.interrupt();
        }
        // The timer is set to null after cancel because a cancelled Timer cannot schedule again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (udpCallback != null) {
            ThingNetworkInterface.getInstance().removeApConfigResultCallback(udpCallback);
            udpCallback = null;
        }
        // The TCP callback is removed without passing the callback, unlike the UDP one.
        if (tcpCallback != null) {
            ThingNetworkInterface.getInstance().removeTcpApConfigCallback();
            tcpCallback = null;
        }
        // A failure to release the multicast lock is logged and does not stop the remaining
        // teardown.
        try {
            if (multicastLock != null) {
                multicastLock.release();
            }
        } catch (Exception e) {
            L.e(TAG, "[thingApConfigTag] wifiLock release exception:" + e.getMessage());
        }
        // The UDP listener and the broadcast are stopped last, after callbacks are detached, so
        // late packets find no receiver.
        ThingNetworkInterface.shutDownUDPListen(LISTEN_PORT);
        ThingNetworkInterface.stopBroadcast(broadcastHandle);
    }

    /**
     * Clears all per-device state after a flow; afterwards queryDeviceLog fails with 10004 because
     * deviceIp is null.
     */
    public void releaseResources() {
        dpppdpp.bdpdqbp().pdqppqb(this);
        deviceIp = null;
        awaitingResult = false;
        udpConfig = null;
        udpIpConfig = null;
        capability2 = 0;
        wifiListCallback = null;
        logCallback = null;
        active.set(true);
        // A null token removes every pending message, including an outstanding log timeout.
        timeoutHandler.removeCallbacksAndMessages(null);
        ThingNetworkInterface.closeTlsChannel();
    }
}
