/*
 * Runs an AP-mode configuration session with a device. Requests for network state, the Wi-Fi list
 * or log collection are serialized to JSON, GCM-encrypted and sent over a TLS channel to the
 * device on port 6668. A background read task joins incoming chunks into packets, decrypts each
 * one and passes the text to analyseData. Static accessors give other code in the package access
 * to private state such as the token, frame, counters and flags. When a send fails and a callback
 * is pending, the callback is detached and a failure is posted through timeoutHandler.
 */
package unnamed;
import android.content.Context;
import android.net.Network;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.hardware.bddqqbb;
import com.calverex.sdk.hardware.enums.FrameTypeEnum;
import com.calverex.smart.android.common.countrycode.CountryISOCodeUtil;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.ThingNetworkInterface;
import com.calverex.smart.android.hardware.bean.ThingFrame;
import com.calverex.smart.android.hardware.bean.TlsOriginResponse;
import com.calverex.smart.config.IThingAPConfig;
import com.calverex.smart.config.bean.APConfigBeanUDPIP;
import com.calverex.smart.config.bean.ApQueryWifiBean;
import com.calverex.smart.config.bean.ApTcpBean;
import com.calverex.smart.home.sdk.bean.DeviceLogBean;
import com.calverex.smart.home.sdk.bean.WiFiInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.hardware.IDeviceActivatorConfigListener;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ApConfigManager implements IThingAPConfig, bddqqbb {

    private static final String TAG = "ThingAPConfig";

    /**
     * Shared sequence counter; other code reaches it through getSeqCounter, so increments must
     * stay atomic.
     */
    private AtomicInteger messageCounter = new AtomicInteger();
    private APConfigBeanUDPIP udpIpConfig;
    private IDeviceActivatorConfigListener activatorListener;
    private String productKey;
    private String apName;
    private String deviceIp;
    private String token;
    private String token2;
    private int capability;
    private int capability2;
    private ThingFrame frame;
    /**
     * Guards startReadLoop: while this is true, later calls log a warning and return instead of
     * starting a second read task.
     */
    private boolean awaitingResult = false;
    /**
     * Volatile because isRunning may read it from a thread other than the one that writes it.
     */
    private volatile boolean running = false;

    private AtomicBoolean running2 = new AtomicBoolean();

    /**
     * Protocol version used for the encrypted frames. Defaults to
     * {@link ThingNetworkInterface.ProtocolVersion#DEFAULT}.
     */
    private int protocolVersion = ThingNetworkInterface.ProtocolVersion.DEFAULT.getVersion();

    private Thread broadcastThread;

    private int broadcastHandle = -1;

    private int retryCount = 0;

    private IThingResultCallback<DeviceLogBean> logCallback;

    private IThingResultCallback<List<WiFiInfoBean>> wifiListCallback;

    /**
     * Whether the AP-SL result has already been reported to the listener.
     */
    private AtomicBoolean active = new AtomicBoolean(false);

    private boolean encryptionEnabled = false;

    /**
     * Resolved once when the object is built; later changes to the country code are not seen by
     * this instance.
     */
    private final String countryCode = CountryISOCodeUtil.INSTANCE.getCountryISOCode();

    static String getDeviceId(ApConfigManager manager) {
        return manager.token;
    }

    static void handleDecryptedData(ApConfigManager manager, String data) {
        manager.analyseData(data);
    }

    static String getCountryCode(ApConfigManager manager) {
        return manager.countryCode;
    }

    static void handleResult(ApConfigManager manager, String code, String message) {
        manager.reportError(code, message);
    }

    /**
     * Starts one background task that reads from the TLS channel until isConnected returns false
     * or a read fails.
     */
    private void startReadLoop() {
        if (awaitingResult) {
            L.w(TAG, "[thingApConfigTag] readData is read");
            return;
        }
        awaitingResult = true;
        ThingExecutor.getInstance().excutorDiscardPolicy(new Runnable() {
            byte[] readBuffer;
            byte[] tempBuffer;

            // Grows readBuffer by concatenation. For example, a buffered 10-byte chunk plus a new
            // 6-byte chunk gives a 16-byte buffer with the new bytes at offset 10.
            private void appendData(byte[] chunk) {
                byte[] current = readBuffer;
                if (current == null) {
                    readBuffer = chunk;
                    return;
                }
                tempBuffer = new byte[current.length + chunk.length];
                System.arraycopy(current, 0, tempBuffer, 0, current.length);
                // readBuffer still equals current here, so the offset is the old length.
                System.arraycopy(chunk, 0, tempBuffer, readBuffer.length, chunk.length);
                readBuffer = tempBuffer;
                tempBuffer = null;
            }

            @Override
            public void run() {
                L.i(TAG, "[thingApConfigTag] [run] read run,mReadData:" + isConnected(ApConfigManager.this));
                while (isConnected(ApConfigManager.this)) {
                    TlsOriginResponse response = ThingNetworkInterface.ReadOverTlsChannel();
                    L.i(TAG, "[thingApConfigTag] [run] mReadData is true");
                    // A null response, a non-zero retCode or missing data ends the task and marks
                    // the session not ready; awaitingResult is left true.
                    if (response == null || response.retCode != 0 || response.data == null) {
                        setReady(ApConfigManager.this, false);
                        L.e(TAG, "[thingApConfigTag] [run] return");
                        return;
                    }
                    String hexData = HexUtil.bytesToHexString(response.data);
                    L.i(TAG, "[thingApConfigTag] read data = " + hexData);
                    // a new packet starts: drop whatever was buffered before
                    if (isPacketStart(ApConfigManager.this, hexData)) {
                        readBuffer = null;
                    }
                    appendData(response.data);
                    // Keeps reading until a chunk carries the packet-end marker; markers are
                    // checked on the hex text of the current chunk only.
                    if (readBuffer == null || !isPacketEnd(ApConfigManager.this, hexData)) continue;
                    // Decrypts the whole assembled packet, not just the last chunk.
                    byte[] decrypted = ThingNetworkInterface.gcmDecryptData(readBuffer);
                    if (decrypted != null) {
                        handleDecryptedData(ApConfigManager.this, new String(decrypted));
                    } else {
                        L.i(TAG, "[thingApConfigTag] Decrypt Data error:" + HexUtil.bytesToHexString(readBuffer));
                    }
                    // Cleared after every complete packet, even when decryption failed, so bad
                    // data is not mixed into the next packet.
                    readBuffer = null;
                }
            }
        });
    }

    static ThingFrame getFrame(ApConfigManager manager) {
        return manager.frame;
    }

    static void prepareContext(ApConfigManager manager, Context context) {
        manager.sendEncryptedData(context);
    }

    /**
     * Asks the device to collect its log; the reply arrives through the read loop.
     */
    private void fetchDeviceLog() {
        L.i(TAG, "[thingApConfigTag] realFetchLog");
        ApTcpBean bean = new ApTcpBean();
        bean.setReqType("dev_log_collect");
        if (!sendApRequest(bean) && logCallback != null) {
            // Removes pending messages of type 2 so nothing else fires for this request once the
            // failure is reported.
            timeoutHandler.removeMessages(2);
            // The field is cleared before the post, so the failure goes to this callback only once
            // and later replies cannot reach it.
            IThingResultCallback callback = logCallback;
            logCallback = null;
            timeoutHandler.post(() -> failTlsConnect(callback));
        }
    }

    static int getRetryTimes(ApConfigManager manager) {
        return manager.retryCount;
    }

    static void bindNetwork(ApConfigManager manager, Context context, Network network) {
        manager.startSendData(context, network);
    }

    /**
     * Sends no callback and handles no failure; the send result is only logged.
     */
    private void queryNetState() {
        L.i(TAG, "[thingApConfigTag] realQueryState");
        ApTcpBean bean = new ApTcpBean();
        bean.setReqType("query_netcfg_stat");
        L.i(TAG, "[thingApConfigTag] realQueryState sendResult = " + sendApRequest(bean));
    }

    static boolean isLogEnabled(ApConfigManager manager) {
        return manager.encryptionEnabled;
    }

    static int getNetworkCode(Context context) {
        return getWifiIpAddress(context);
    }

    /**
     * count and code go into the request body as cnt and ccode. A failed send is handled the same
     * way as in fetchDeviceLog, using wifiListCallback.
     */
    private void queryWifiList(int count, String code) {
        L.i(TAG, "[thingApConfigTag] realQueryWifiList");
        ApTcpBean bean = new ApTcpBean();
        ApQueryWifiBean bean1 = new ApQueryWifiBean();
        bean1.setCnt(count);
        bean1.setCcode(code);
        bean.setReqType("get_wifi_list");
        bean.setData(bean1);
        boolean sendResult = sendApRequest(bean);
        L.i(TAG, "[thingApConfigTag] realQueryWifiList sendResult = " + sendResult);
        if (!sendResult && wifiListCallback != null) {
            timeoutHandler.removeMessages(1);
            IThingResultCallback callback = wifiListCallback;
            wifiListCallback = null;
            timeoutHandler.post(() -> notifyTlsFailure(callback));
        }
    }

    static boolean isRunning(ApConfigManager manager) {
        return manager.running;
    }

    static AtomicInteger getSeqCounter(ApConfigManager manager) {
        return manager.messageCounter;
    }

    static AtomicBoolean getPendingFlag(ApConfigManager manager) {
        return manager.running2;
    }

    /**
     * Reports the AP-SL capability to the listener at most once. A negative capability means the
     * device is not in that mode, so nothing is reported.
     */
    private void callbackApSl() {
        L.i(TAG, "[thingApConfigTag]apSlCallback");
        if (capability < 0) {
            L.i(TAG, "[thingApConfigTag]not psk sl model");
            return;
        }
        if (active.get()) {
            L.i(TAG, "[thingApConfigTag]has already callback");
            return;
        }

        // Set before the listener call, so a second call to callbackApSl returns early even if the
        // listener is null.
        active.set(true);

        IDeviceActivatorConfigListener listener = this.activatorListener;
        if (listener != null) {
            listener.isAPSL(capability, productKey);
        }
    }

    /**
     * Wraps the payload in a GCM-encrypted frame and sends it on the TLS channel.
     *
     * @param bean request payload.
     * @param <T>  payload type.
     * @return true if the channel accepted the write; false otherwise.
     */
    private <T> boolean sendApRequest(ApTcpBean<T> bean) {
        // Opens the TLS channel to deviceIp on port 6668 before every request, using the current
        // network handle.
        ThingNetworkInterface.createTlsChannel(deviceIp, 6668, getNetworkHandle());
        // Every request type is framed as LAN_QUERY_WIFI_LIST. A null result means encryption
        // failed, which the log ties to a network change.
        byte[] encrypted = ThingNetworkInterface.encryptGcmDataForApConfigWithType(
                ThingNetworkInterface.ProtocolVersion.getProtocolVersion(protocolVersion),
                JSON.toJSONString(bean).getBytes(), FrameTypeEnum.LAN_QUERY_WIFI_LIST.getType());
        if (encrypted == null) {
            L.i(TAG, "[thingApConfigTag] encryptData is null,maybe change net");
            return false;
        }
        int sendResult = ThingNetworkInterface.asyncSendOverTlsChannel(encrypted, encrypted.length);
        L.i(TAG, "[thingApConfigTag] sendData sendResult = " + sendResult);
        // Only a return code of 0 from the asynchronous send counts as accepted.
        boolean ok = sendResult == 0;
        return ok;
    }

    static APConfigBeanUDPIP getUdpConfig(ApConfigManager manager) {
        return manager.udpIpConfig;
    }

}
