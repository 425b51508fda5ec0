/*
 * Runs one direct access-point activation of a device. startConfig stores the schema JSON and its
 * localKey, then starts UDP listening on port 6667, requests a Wi-Fi network and registers this
 * object with dpppdpp. A device report from either UDP path reaches handleDeviceInfo, where an
 * atomic state lets only the first valid report start a worker thread. That thread finds a network
 * on the device's subnet, at once or through a 500 ms retry timer, then opens a TLS channel on
 * port 6668 and sends device-info, time and schema frames. The outcome arrives through
 * onDevResponse or an error path, and every report calls stopConfig, which cancels the state and
 * tears everything down; the single shared instance means one activation at a time.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.hardware.bddqqbb;
import com.calverex.sdk.hardware.bean.HResponse;
import com.calverex.sdk.hardware.dpppdpp;
import com.calverex.sdk.hardware.enums.FrameTypeEnum;
import com.calverex.sdk.hardware.qbdqpqq;
import com.calverex.sdk.hardware.qpbdppq;
import com.calverex.sdk.hardware.qqpbpdq;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.device.ThingNetworkApi;
import com.calverex.smart.android.device.ThingNetworkBinder;
import com.calverex.smart.android.device.ThingNetworkInterface;
import com.calverex.smart.android.device.callback.ApConfigUDPDataCallback;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.android.hardware.bean.TlsChannelResponse;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.config.IThingAPDirectlyConfig;
import com.calverex.smart.interior.api.IThingHardwarePlugin;
import com.calverex.smart.interior.hardware.IDeviceHardwareResultListener;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * IPC AP直连激活相关设置
 */
public class ApDirectConfig implements IThingAPDirectlyConfig, qbdqpqq, qpbdppq, bddqqbb {
    private static final String TAG = "ThingApIpcConfig";
    /**
     * Taken from the "localKey" member of the schema JSON in startConfig. onFind passes it to
     * addHgw, and onDevResponse uses it to decrypt replies that fail the 3.4 version check but
     * pass the 3.3 one. It is null before the first startConfig.
     */
    private String localKey;
    /**
     * Gateway id copied from the bean that onFind accepts. onDevUpdate acts only on updates whose
     * getGwId() equals it, so until onFind has run it is null and no update matches.
     */
    private String gwId;
    /**
     * Count of network-check timer ticks so far in the current wait. The timer task
     * post-increments it and compares it with MAX_RETRY_TIMES; handleDeviceInfo and cancelTimer
     * reset it to 0, so every wait starts counting from zero.
     */
    private int retryCount = 0;
    /**
     * Application context held weakly, set in startConfig. The timer task,
     * connectToQueryDeviceInfo and releaseWifiNetwork read it and skip work when it has been
     * cleared; the field itself is null until the first startConfig.
     */
    private WeakReference<Context> contextRef;
    /**
     * Receiver of the one success or error report for a run. Both report methods call stopConfig
     * after notifying it, and stopConfig nulls it, so any later report in the same run reaches
     * only the log.
     */
    private IDeviceHardwareResultListener resultListener;
    /**
     * Timer behind the subnet polling in startNetworkCheck. cancelTimer cancels and nulls it, and
     * startNetworkCheck cancels any existing one before it creates a new one.
     */
    private Timer retryTimer;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * threads that read it without the lock.
     */
    private static volatile ApDirectConfig instance;
    /**
     * Number of polling ticks that look for a matching network. On the tick after that, activation
     * goes ahead anyway. With a 500 ms delay and period, the checks run at 0.5 s through 5.0 s and
     * the give-up tick fires at about 5.5 s.
     */
    private static final int MAX_RETRY_TIMES = 10;
    /**
     * Used as both the first delay and the period of the retry timer, in milliseconds.
     */
    private static final long RETRY_INTERVAL = 500L;

    /**
     * Raw schema JSON exactly as passed to startConfig; its bytes become the payload of the third
     * frame sent over TLS in connectTlsDevice.
     */
    private String schemaInfo;

    /**
     * Lifecycle state shared by the UDP callbacks, the worker thread, the timer thread and
     * stopConfig. It starts at 0, which none of the constants match, so a report that arrives
     * before startUdpReceive is dropped by the first check in handleDeviceInfo.
     */
    private final AtomicInteger state = new AtomicInteger();

    /**
     * Set by startUdpReceive; the only state in which handleDeviceInfo accepts a report.
     */
    private static final int STATE_LISTENING = 1;
    /**
     * Set by the compareAndSet in handleDeviceInfo once a valid report has started activation;
     * every later report is then dropped until a new startConfig sets LISTENING again.
     */
    private static final int STATE_PROCESSING = 2;
    /**
     * Set by stopConfig. connectTlsDevice checks for it before and between requests and, once the
     * channel is open, closes it through closeIfCancelled.
     */
    private static final int STATE_CANCELLED = 3;

    /**
     * UDP callback created in startUdpReceive and kept so stopConfig can remove the same object;
     * nulled after removal.
     */
    private ApConfigUDPDataCallback apConfigCallback;
    /**
     * Handle of the network that device traffic binds to. The Wi-Fi request callback and
     * findSuitableNetwork write it. startConfig resets it to 0, and it is also reset when the
     * stored network is lost. Reads go through getBindNetworkHandle, which can still return 0.
     */
    private long networkHandle;
    /**
     * Android filters multicast packets on Wi-Fi while no MulticastLock is held, so one is
     * acquired in startUdpReceive for the UDP listening and released in stopConfig.
     */
    private WifiManager.MulticastLock multicastLock;
    /**
     * Wi-Fi request callback from requestWifiNetwork; releaseWifiNetwork unregisters it and nulls
     * the field.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    // 设备信息接收处理
    private void handleDeviceInfo(String source, String deviceInfoJson) {
        // Cheap exit before any JSON work. While PROCESSING, after CANCELLED, or before
        // startUdpReceive has run, repeated reports from either UDP path are dropped at once.
        if (state.get() != STATE_LISTENING) {
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            return;
        }
        HgwBean hgwBean;
        try {
            // fastjson maps the report onto HgwBean. A parse exception is caught and the method
            // returns with the state still LISTENING, so a later well-formed report can still
            // start activation.
            hgwBean = JSON.parseObject(deviceInfoJson, HgwBean.class);
        } catch (Exception e) {
            L.e(TAG, "[" + "thingApConfigTag" + "] parse device info from " + source + " error: " + e.getMessage());
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            return;
        }
        // A bean without an IP cannot be reached, so it is dropped here, again before the state
        // changes. A report whose ip is empty or missing is ignored, and the next report is still
        // considered.
        if (hgwBean == null || TextUtils.isEmpty(hgwBean.getIp())) {
            L.e(TAG, "[" + "thingApConfigTag" + "] invalid device info from " + source + ", ignore");
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            return;
        }
        // The atomic swap from LISTENING to PROCESSING lets exactly one thread win when both
        // report paths deliver at nearly the same time, and the loser returns here. A stopConfig
        // that runs between the first check and this line also makes the swap fail, because the
        // state is then CANCELLED.
        if (!state.compareAndSet(STATE_LISTENING, STATE_PROCESSING)) {
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            return;
        }
        // The full report is logged only by the thread that won the swap, so the log shows which
        // path started activation.
        L.i(TAG, "[" + "thingApConfigTag" + "] HgwBean from " + source + " -> " + deviceInfoJson);
        String deviceIp = hgwBean.getIp();
        // Reset before any timer can start, so a count left over from an earlier run cannot
        // shorten the coming wait.
        retryCount = 0;
        //开启子线程
        new Thread(() -> activateInThread(deviceIp, hgwBean), "thing_ap_directly_activate").start();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
    }

    /**
     * 连接设备操作
     *
     * @param ip ip地址
     */
    private void connectTlsDevice(String ip) {
        L.i(TAG, "[" + "thingApConfigTag" + "] buildConnect ");
        // Checked before the channel is opened. Nothing is open yet, so a plain return is enough
        // here, while the later checks use closeIfCancelled to close the open channel.
        if (state.get() == STATE_CANCELLED) {
            L.w(TAG, "[" + "thingApConfigTag" + "]cancel connect");
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            return;
        }
        // Opens the TLS channel to the device IP on port 6668, bound to the handle from
        // getBindNetworkHandle, which is 0 when no handle is stored or binding is off. Any nonzero
        // result is passed on as the error code.
        int connectResult = ThingNetworkInterface.createTlsChannel(ip, 6668, getBindNetworkHandle());

        L.i(TAG, "createTlsChannel connectResult -> " + connectResult);
        // reportActivatorError calls stopConfig when a listener is set, and stopConfig closes the
        // TLS channel, so the failure paths in this method do not close the channel themselves.
        if (connectResult != 0) {
            reportActivatorError(connectResult, "connect device error");
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            return;
        }
        // Re-checked after the channel opened because stopConfig may run on another thread at any
        // moment. When it has, the channel is closed here and no further request is sent.
        if (closeIfCancelled()) {
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            return;
        }
        // All three frames use protocol version 3.5. Each request waits for its response before
        // the next frame is built, so the device sees device info, then time, then schema, in that
        // order.
        ThingNetworkInterface.ProtocolVersion protocolVersion = ThingNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5;
        //设备信息查询请求
        byte[] deviceInfo = ThingNetworkInterface.encryptGcmDataForApConfigWithType(protocolVersion, new byte[0], FrameTypeEnum.LAN_REQUEST_DEVICE_TYPE.getType());
        // First frame: a device-info query with an empty payload.
        TlsChannelResponse middlewareNanoReq = ThingNetworkInterface.sendReqOverTlsChannel(deviceInfo, deviceInfo.length);
        L.i(TAG, "[" + "thingApConfigTag" + "] query device info response --- >>> " + (middlewareNanoReq == null ? "return null" : middlewareNanoReq.retCode));
        // A null response counts as failure with code -1. A response with a nonzero retCode is
        // reported with that code, e.g. retCode 5 reaches the listener as "5".
        if (middlewareNanoReq == null || middlewareNanoReq.retCode != 0) {
            L.e(TAG, "[" + "thingApConfigTag" + "]deviceInfoResponse retCode --- >>> " + (middlewareNanoReq != null ? middlewareNanoReq.retCode : "return null"));
            reportActivatorError(middlewareNanoReq != null ? middlewareNanoReq.retCode : -1, "connect device error");
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            return;
        }

        // The device-info reply is only logged; nothing in jsonData feeds the time or schema
        // frames.
        L.i(TAG, middlewareNanoReq.jsonData);

        // Second cancellation check, between the device-info reply and the time frame.
        if (closeIfCancelled()) {
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            return;
        }
        // Second frame: the current timestamp and time zone from buildTimeData, sent only after
        // the device-info query succeeded.
        byte[] buildTime = ThingNetworkInterface.encryptGcmDataForApConfigWithType(protocolVersion, buildTimeData(), FrameTypeEnum.LAN_REQUEST_SCHOOL_TIME_TYPE.getType());
        TlsChannelResponse timeResponse = ThingNetworkInterface.sendReqOverTlsChannel(buildTime, buildTime.length);
        L.i(TAG, "[" + "thingApConfigTag" + "]timeResponse --- >>> " + (timeResponse == null ? "return null" : timeResponse.retCode));
        // The time reply is judged the same way: null gives -1, otherwise a nonzero retCode is
        // reported as is.
        if (timeResponse == null || timeResponse.retCode != 0) {
            L.i(TAG, "[" + "thingApConfigTag" + "]timeResponse retCode --- >>> " + (timeResponse != null ? timeResponse.retCode : "return null"));
            reportActivatorError(timeResponse != null ? timeResponse.retCode : -1, "connect device error");
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            return;
        }

        // Third cancellation check, so a stop during the time request keeps the schema from being
        // sent.
        if (closeIfCancelled()) {
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            return;
        }
        L.i(TAG, "[" + "thingApConfigTag" + "]send schema data --- >>> ");
        // Third frame carries the schema JSON exactly as given to startConfig. getBytes uses the
        // platform default charset, which is UTF-8 on Android.
        byte[] schema = ThingNetworkInterface.encryptGcmDataForApConfigWithType(protocolVersion, schemaInfo.getBytes(), FrameTypeEnum.LAN_REQUEST_SCHEMA_TYPE.getType());
        TlsChannelResponse schemaResponse = ThingNetworkInterface.sendReqOverTlsChannel(schema, schema.length);

        // A failed schema reply ends the run with its retCode, or -1 when the response is null.
        if (schemaResponse == null || schemaResponse.retCode != 0) {
            L.i(TAG, "[" + "thingApConfigTag" + "]schemaResponse retCode --- >>> " + (schemaResponse != null ? schemaResponse.retCode : "return null"));
            reportActivatorError(schemaResponse != null ? schemaResponse.retCode : -1, "connect device error");
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            return;
        }
        L.i(TAG, "[" + "thingApConfigTag" + "]send schema data over!");
        // After the schema frame the channel is closed and no success is reported here;
        // reportActivatorSuccess is reached only from onDevResponse.
        ThingNetworkInterface.closeTlsChannel();
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
    }

    private void reportActivatorError(int errorCode, String errorMsg) {
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        // Logged first, so the error is recorded even when no listener is set and nothing else
        // happens.
        L.e(TAG, "[" + "thingApConfigTag" + "]" + "onActivatorError" + " errorCode = " + errorCode + " errorMessage = " + errorMsg);
        // The field is read once into a local, so a concurrent stopConfig that nulls it cannot
        // cause a null call between the check and onError. The code is passed as its decimal
        // string, e.g. -1 becomes "-1".
        IDeviceHardwareResultListener listener = resultListener;
        if (listener != null) {
            listener.onError(String.valueOf(errorCode), errorMsg);
            // stopConfig sets CANCELLED and clears resultListener, so any later report in this run
            // only logs. It runs on whatever thread reported the error: the activation thread, the
            // timer thread or a dpppdpp callback.
            stopConfig();
        }
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
    }

    private void reportActivatorSuccess(String result) {
        Filler.skip(0);
        Filler.step();
        // Same pattern as reportActivatorError: log, one read of the listener, onSuccess with the
        // decoded device reply, then stopConfig so only the first outcome reaches the caller.
        L.i(TAG, "[" + "thingApConfigTag" + "]" + "onActivatorSuccess" + " result = " + result);
        IDeviceHardwareResultListener listener = resultListener;
        if (listener != null) {
            listener.onSuccess(result);
            stopConfig();
        }
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
    }

    /**
     * 构建时间数据
     *
     * @return 时间戳与时区的JSON字节
     */
    private byte[] buildTimeData() {
        // Builds the payload of the time frame sent in connectTlsDevice.
        JSONObject timeObj = new JSONObject();
        // The timestamp is narrowed to int before it is stored, so the JSON holds a 32-bit number
        // in whatever unit TimeStampManager returns.
        timeObj.put("timeStamp", (int) TimeStampManager.instance().getCurrentTimeStamp());
        // The time-zone value is read again for the log line below; both reads come from
        // getTimeZoneValue.
        timeObj.put("timeZone", ThingCommonUtil.getTimeZoneValue());
        L.i(TAG, "[" + "thingApConfigTag" + "]buildTimeData " + "timeZone = " + ThingCommonUtil.getTimeZoneValue());
        // The object becomes a JSON text with the keys "timeStamp" and "timeZone", encoded with
        // the platform default charset.
        return timeObj.toJSONString().getBytes();
    }

    /**
     * 启动UDP监听
     */
    private void startUdpReceive(Context context) {
        L.i(TAG, "[" + "thingApConfigTag" + "]buildUdpReceive");
        // The state becomes LISTENING before any callback is registered, so the first report
        // delivered after registration passes the gate. A new startConfig after a stop re-arms a
        // cancelled run here.
        state.set(STATE_LISTENING);

        // Kept in a field so stopConfig can remove the same callback object that is added below.
        apConfigCallback = new ApConfigUDPDataCallback() {
            @Override
            public void OnApConfigDeviceInfoReportCallback(ThingNetworkInterface.ProtocolVersion version, String deviceInfo) {
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                // Reports from this path are tagged "main_process" and pass through the same state
                // gate as the "udp_service" path, so only one of them can start activation. The
                // version argument is not read.
                handleDeviceInfo("main_process", deviceInfo);
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
            }
            @Override
            public void OnApConfigResultCallback(ThingNetworkInterface.ProtocolVersion version, int code, String resultMessage) {
                // Result callbacks from this path take no action: version, code and message are
                // not read. The run's outcome comes from onDevResponse or the error paths instead.
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
            }
        };

        // WifiManager is taken from the application context. If it is missing, no lock is taken
        // and multicastLock keeps its previous value.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // The tag is only a label for the lock; the acquire below is paired with the release
            // in stopConfig.
            multicastLock = wifiManager.createMulticastLock("localWifi");
            multicastLock.acquire();
        }

        // The native layer's debug logging follows the app's log switch.
        ThingNetworkInterface.enableDebug(L.getLogStatus());
        // The callback is added before listenUDP so it is already in place when the first packet
        // is handled.
        ThingNetworkInterface.getInstance().addApConfigResultCallback(apConfigCallback);
        // Security content is read from the bundled asset named fixed_key.bmp with the given key
        // bytes and handed over before listening starts.
        ThingNetworkInterface.setSecurityContent(ThingUtil.getAssetsData(context.getApplicationContext(), "fixed_key.bmp", "YOUR_ASSET_KEY".getBytes()));
        // Port 6667 is shut down in stopConfig with the same literal, so both places must change
        // together.
        ThingNetworkInterface.listenUDP(6667);
        // This object is passed to dpppdpp.bdpdqbp() as a bddqqbb; stopConfig passes the same cast
        // to pdqppqb to withdraw it.
        dpppdpp.bdpdqbp().bdpdqbp((bddqqbb) this);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
    }

    /**
     * 取消定时器
     */
    private void cancelTimer() {
        // Timer.cancel stops future ticks. A tick that is already running, such as the one that
        // got here through stopRetryTimerOf, still finishes its body.
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        // The count is reset even when no timer existed, so the next startNetworkCheck always
        // starts from 0.
        retryCount = 0;
    }

    /**
     * 校验状态 状态取消则进行tls链接关闭
     *
     * @return 是否已取消
     */
    private boolean closeIfCancelled() {
        Filler.step();
        // Only CANCELLED triggers the close; LISTENING and PROCESSING both return false and the
        // exchange goes on.
        if (state.get() == STATE_CANCELLED) {
            L.i(TAG, "[" + "thingApConfigTag" + "]cancel connect");
            // The open channel is closed here because connectTlsDevice returns right after,
            // without reporting an error.
            ThingNetworkInterface.closeTlsChannel();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            return true;
        }
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        return false;
    }

    /**
     * 检查是否存在与指定IP地址在同一网段的网络，找到则记录其句柄
     *
     * @param context  上下文
     * @param deviceIp 设备IP地址
     * @return 是否可用
     */
    private boolean findSuitableNetwork(Context context, String deviceIp) {
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        // Below Android 10 the check passes at once and networkHandle keeps whatever
        // requestWifiNetwork stored. On those versions startNetworkCheck always takes the
        // immediate path and the retry timer never starts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        // On Android 10 and later every network the system knows is scanned. The first IPv4 link
        // address that NetworkUtils accepts as sharing a subnet with deviceIp, using that
        // address's prefix length, selects the network.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = connectivityManager.getAllNetworks();

        for (Network network : networks) {
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
            // Networks without link properties are skipped instead of ending the scan.
            if (linkProperties != null) {
                for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
                    if (linkAddress != null && NetworkUtils.isIpv4Address(linkAddress) && NetworkUtils.isSameSubnet(deviceIp, linkAddress.getAddress().getHostAddress(), linkAddress.getPrefixLength())) {
                        // The chosen handle replaces any handle from the Wi-Fi request callback,
                        // so the TLS channel and addHgw bind to the network on the device's
                        // subnet, if binding is enabled.
                        networkHandle = network.getNetworkHandle();
                        return true;
                    }
                }
            }
        }
        // No match: networkHandle keeps its earlier value, possibly set by the Wi-Fi callback, and
        // the caller falls back to polling on the timer.
        return false;
    }

    /**
     * 设备链接，查询设备信息
     */
    private void connectToQueryDeviceInfo() {
        L.i(TAG, "[" + "thingApConfigTag" + "]connectToQueryDeviceInfo");
        // contextRef was set by startConfig just before this call. If the context has been
        // cleared, startService is skipped but both registrations below still happen.
        Context context = contextRef.get();

        if (context != null) {
            dpppdpp.bdpdqbp().startService(context);
        }
        // This object is passed to dpppdpp as both qbdqpqq and qpbdppq; stopConfig withdraws both
        // with pdqppqb using the same casts.
        dpppdpp.bdpdqbp().bdpdqbp((qbdqpqq) this);
        dpppdpp.bdpdqbp().bdpdqbp((qpbdppq) this);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
    }

    /**
     * 查找到wifi网络，执行设备能力查询指令
     *
     * @param context  上下文
     * @param bgwBean Device info
     */
    private void handleNetworkFound(Context context, HgwBean bgwBean) {
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        // The bean normally comes from handleDeviceInfo, which already required an IP. This guard
        // only logs and returns; no error reaches the listener.
        if (bgwBean == null) {
            L.e(TAG, "[" + "thingApConfigTag" + "] hgwbean is null, cannot execute network found logic");
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            return;
        }
        // The return value of this lookup is not used.
        ThingNetworkBinder.findNetworkByHandle(context, 100L);
        // ThingNetworkBinder is given a resolver that maps a handle to a Network for this context,
        // and a log bridge that forwards both levels to L.
        ThingNetworkBinder.getInstance().init(network -> resolveNetwork(context, network), new ThingNetworkBinder.ILogProvider() {
            @Override
            public void i(String tag, String msg) {
                L.i(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                L.e(tag, msg);
            }
        });
        // Only devices whose capability bits include the value 2 get the TLS exchange. Otherwise
        // nothing more happens in this method and no result is reported from it.
        if (hasApConfigCap(bgwBean.getApConfigType())) {
            L.i(TAG, "Find Need Udp begin open tls connect ");
            connectTlsDevice(bgwBean.getIp());
        }
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
    }

    private static Network resolveNetwork(Context context, long network) {
        // Static, so the lambda in handleNetworkFound captures only the context and not the
        // instance.
        return ThingNetworkBinder.findNetworkByHandle(context, network);
    }

    public static ApDirectConfig getInstance() {
        // Double-checked locking: the unlocked read covers the common case, the second read inside
        // the lock stops two threads from both creating an instance, and the volatile field
        // publishes the object fully.
        if (instance == null) {
            synchronized (ApDirectConfig.class) {
                if (instance == null) {
                    instance = new ApDirectConfig();
                }
            }
        }
        // The volatile field is read once more into a local, and that local is what is returned.
        ApDirectConfig current = instance;
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        return current;
    }

    private long getBindNetworkHandle() {
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        // Both conditions must hold: a positive stored handle, and apNetBindEnable() above 0. A
        // handle of 0 after onLost, or binding switched off, yields 0, and that 0 is what
        // createTlsChannel and addHgw receive.
        if (this.networkHandle > 0L && ThingSmartNetWork.apNetBindEnable() > 0) {
            // Copied to a local so that an onLost which zeroes the field after the check does not
            // change the value returned.
            long handle = this.networkHandle;
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.step();
            return handle;
        }
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        return 0L;
    }

    // 检查设备是否具备AP直连激活能力位
    private boolean hasApConfigCap(int capability) {
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        // Tests bit 1 of the capability. For example 2, 3 and 6 give true, while 0, 1, 4 and 5
        // give false. The mask yields only 0 or 2, so the comparison also holds for negative
        // inputs.
        boolean supportsAPIpcActive = (capability & 2) > 0;
        L.i(TAG, "[" + "thingApConfigTag" + "]" + "hasAPIpcActiveCap" + " -> " + supportsAPIpcActive);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        return supportsAPIpcActive;
    }

    // 释放WiFi网络
    private void releaseWifiNetwork() {
        // Does nothing when no request is active, so a repeated stopConfig skips it.
        if (networkCallback != null) {
            // contextRef is null when stopConfig runs before any startConfig, and the weak
            // referent can also be gone.
            Context context = contextRef != null ? contextRef.get() : null;
            if (context != null) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        // Exceptions, such as unregistering a callback the system never accepted
                        // because requestNetwork failed, are logged and ignored.
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                    }
                } catch (Exception e) {
                    L.e(TAG, "[" + "thingApConfigTag" + "] " + "releaseWifiNetwork" + " error:" + e.getMessage());
                }
            }
            // Cleared even when the context was gone and nothing was unregistered.
            networkCallback = null;
        }
    }

    // 请求WiFi网络，记录其句柄用于绑定通信
    private void requestWifiNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager no request is made, and networkHandle stays 0 unless
        // findSuitableNetwork sets it.
        if (connectivityManager == null) {
            L.w(TAG, "[" + "thingApConfigTag" + "] " + "ConnectivityManager is null");
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            return;
        }
        // The request names only the Wi-Fi transport. The callback is stored in its field before
        // requestNetwork runs, so releaseWifiNetwork can still reach it if the request throws.
        NetworkRequest wifiRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                L.i(TAG, "[" + "thingApConfigTag" + "] " + "WiFi network onAvailable" + ", handle:" + network.getNetworkHandle());
                // The most recent available Wi-Fi network wins. findSuitableNetwork may later
                // replace this handle with one on the device's subnet.
                networkHandle = network.getNetworkHandle();
            }

            @Override
            public void onLost(Network network) {
                L.w(TAG, "[" + "thingApConfigTag" + "] " + "WiFi network onLost" + ", handle:" + network.getNetworkHandle());
                // Only the loss of the network whose handle is stored clears it. For example, with
                // 101 stored, losing handle 205 keeps 101, while losing 101 resets the field to 0.
                if (networkHandle == network.getNetworkHandle()) {
                    networkHandle = 0L;
                }
            }
        };

        try {
            // Exceptions are logged and setup continues. The run can still bind through
            // findSuitableNetwork, or proceed with handle 0.
            connectivityManager.requestNetwork(wifiRequest, networkCallback);
            L.i(TAG, "[" + "thingApConfigTag" + "] " + "requestWifiNetwork success");
        } catch (Exception e) {
            L.e(TAG, "[" + "thingApConfigTag" + "] " + "requestWifiNetwork error:" + e.getMessage());
        }
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
    }

    // 启动网络检查
    private void startNetworkCheck(Context context, String deviceIp, HgwBean hgwBean) {
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        // The context comes from ThingBaseSdk.getApplication() through activateInThread. Without
        // it nothing is scheduled and no error reaches the listener.
        if (context == null) {
            L.e(TAG, "[" + "thingApConfigTag" + "] " + "context is null, cannot start network check timer");
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            return;
        }
        // A match on the first look runs the rest of activation on the current worker thread, with
        // no timer.
        if (findSuitableNetwork(context, deviceIp)) {
            L.i(TAG, "[" + "thingApConfigTag" + "] " + "found suitable network immediately");
            handleNetworkFound(context, hgwBean);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            return;
        }
        // Any earlier timer is cancelled first so two pollers never share retryCount; cancelTimer
        // also resets the count to 0.
        if (retryTimer != null) {
            cancelTimer();
        }
        // java.util.Timer runs every tick on its own background thread, so when a tick starts
        // activation, handleNetworkFound and the TLS exchange run on that thread.
        retryTimer = new Timer();
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.step();
                // Each tick reads the weak reference rather than the context passed in, and gives
                // up without reporting once it has been cleared.
                Context currentContext = contextRef.get();
                if (currentContext == null) {
                    L.e(TAG, "[" + "thingApConfigTag" + "] " + "context is null in timer task");
                    stopRetryTimerOf(ApDirectConfig.this);
                    return;
                }
                // Post-increment: the first tick sees 0 and leaves 1. Ticks that see 0 through 9
                // look for a network; the eleventh tick, at about 5.5 s, sees 10 and stops
                // polling.
                int currentRetry = retryCount++;
                if (currentRetry >= MAX_RETRY_TIMES) {
                    L.w(TAG, "[" + "thingApConfigTag" + "] " + "network check timeout after " + MAX_RETRY_TIMES + " retries");
                    // On timeout, activation still goes ahead with whatever handle is stored, so a
                    // missing subnet match delays activation rather than failing it.
                    stopRetryTimerOf(ApDirectConfig.this);
                    if (hgwBean != null) {
                        activateWithBean(ApDirectConfig.this, currentContext, hgwBean);
                    }
                    return;
                }

                // The match check also updates networkHandle, so the handle chosen here is the one
                // that connectTlsDevice binds to.
                if (hasSuitableNetwork(ApDirectConfig.this, currentContext, deviceIp)) {
                    // retryCount has already been incremented here, so a match on the first tick
                    // logs 1.
                    L.i(TAG, "[" + "thingApConfigTag" + "] " + "found suitable network after " + retryCount + " retries");
                    // The timer is stopped before activation so no later tick can start a second
                    // activation while this one runs.
                    stopRetryTimerOf(ApDirectConfig.this);
                    if (hgwBean != null) {
                        activateWithBean(ApDirectConfig.this, currentContext, hgwBean);
                    }
                }
            }
        }, RETRY_INTERVAL, RETRY_INTERVAL);

        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
    }

    /**
     * 启动配置
     *
     * @param context        上下文
     * @param schemaInfo     设备配组信息
     * @param resultListener 配网结果监听
     */
    public void startConfig(Context context, String schemaInfo, IDeviceHardwareResultListener resultListener) {
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        L.i(TAG, "[" + "thingApConfigTag" + "]startConfig, schemaInfo present:" + (schemaInfo != null));
        // Early returns before resultListener is stored only log. The listener passed in is never
        // called for them.
        if (context == null) {
            L.e(TAG, "[" + "thingApConfigTag" + "]context is null");
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            return;
        }
        // A missing schema is rejected before any field changes.
        if (schemaInfo == null) {
            L.e(TAG, "[" + "thingApConfigTag" + "]schema is null");
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            return;
        }

        this.schemaInfo = schemaInfo;
        // The schema must be JSON carrying a "localKey" string. Text that is not JSON makes
        // parseObject throw out of this method, and a missing key makes it return after logging.
        this.localKey = JSON.parseObject(schemaInfo).getString("localKey");
        if (localKey == null) {
            L.e(TAG, "[" + "thingApConfigTag" + "]schema data is error");
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            return;
        }

        // The listener is stored only after the schema checks, so a rejected call leaves the
        // previous listener in place.
        this.resultListener = resultListener;
        // Only the application context is kept, and only weakly.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        // A handle left from an earlier run is dropped before the new Wi-Fi request can supply
        // one.
        this.networkHandle = 0L;
        Context appContext = contextRef.get();
        // appContext is a strong local, so the referent stays reachable through the three setup
        // calls below.
        if (appContext == null) {
            L.e(TAG, "[" + "thingApConfigTag" + "]context is leak");
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            Filler.skip(0);
            Filler.step();
            return;
        }
        // 启动UDP接收
        startUdpReceive(appContext);
        // 请求WiFi网络
        requestWifiNetwork(appContext);
        // 连接以查询设备信息
        connectToQueryDeviceInfo();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
    }

    /**
     * 停止配置服务
     */
    public void stopConfig() {
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        L.i(TAG, "[" + "thingApConfigTag" + "]stopConfig");
        // Cancellation is published first. A TLS exchange on another thread stops at its next
        // check, and a late device report fails the state gate.
        state.set(STATE_CANCELLED);
        // Clearing the listener before teardown means every later report in this run only logs.
        resultListener = null;
        // Stops the retry timer; a tick that is already running still completes.
        cancelTimer();
        // 释放WiFi网络
        releaseWifiNetwork();
        // Withdraws the bddqqbb registration made in startUdpReceive.
        dpppdpp.bdpdqbp().pdqppqb((bddqqbb) this);
        if (apConfigCallback != null) {
            // Removed by the same object that was added. The field is nulled so a repeated stop
            // skips this step.
            ThingNetworkInterface.getInstance().removeApConfigResultCallback(apConfigCallback);
            apConfigCallback = null;
        }

        try {
            // The lock field is not cleared, so a second stopConfig calls release again; any
            // exception from release is logged here.
            if (multicastLock != null) {
                multicastLock.release();
            }
        } catch (Exception e) {
            L.e(TAG, "[" + "thingApConfigTag" + "] wifiLock release exception:" + e.getMessage());
        }

        // The channel is closed even when connectTlsDevice already closed it, and the UDP port is
        // shut with the same 6667 used to open it.
        ThingNetworkInterface.closeTlsChannel();
        ThingNetworkInterface.shutDownUDPListen(6667);
        // Withdraws both registrations made in connectToQueryDeviceInfo, with the same casts.
        dpppdpp.bdpdqbp().pdqppqb((qbdqpqq) this);
        dpppdpp.bdpdqbp().pdqppqb((qpbdppq) this);
    }

    @Override
    public void onApConfigDeviceInfoReport(int reportType, String info) {
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        // reportType is not read. The info string takes the same path as the UDP callback, tagged
        // "udp_service".
        handleDeviceInfo("udp_service", info);
    }

    @Override
    public void onFind(List<HgwBean> hgwBeans) {
        // A null or empty list is ignored; otherwise only the first bean is examined.
        if (hgwBeans == null || hgwBeans.isEmpty()) {
            return;
        }
        HgwBean hgwBean = hgwBeans.iterator().next();
        L.i(TAG, "[" + "thingApConfigTag" + "] onFind: " + hgwBean.toString());
        // Only a bean whose getActive() returns 4 goes further. Its gwId is kept for onDevUpdate,
        // and addHgw gets the bean with the schema's localKey and the bound handle, which is 0
        // when binding is off.
        if (hgwBean.getActive() == 4) {
            gwId = hgwBean.gwId;
            L.i(TAG, "[" + "thingApConfigTag" + "] onFind connect hgwBean: " + hgwBean);
            dpppdpp.bdpdqbp().addHgw(hgwBean, localKey, getBindNetworkHandle());
        }
    }

    @Override
    public void onDevResponse(HResponse hResponse) {
        // fastjson serializes the whole response for the log.
        L.i(TAG, " [" + "thingApConfigTag" + "]" + " response: " + JSON.toJSONString(hResponse));
        // Only replies of the device-info frame type are handled; other types fall through without
        // any report.
        if (hResponse.getType() == FrameTypeEnum.LAN_REQUEST_DEVICE_TYPE.getType()) {
            // A nonzero code ends the run through reportActivatorError with an empty message.
            if (hResponse.getCode() != 0) {
                reportActivatorError(hResponse.getCode(), "");
                Filler.skip(0);
                Filler.step();
                Filler.step();
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                Filler.step();
                Filler.skip(0);
                Filler.skip(0);
                return;
            }
            // Starts empty, so a version accepted by neither check still ends in success, with an
            // empty string.
            byte[] responseData = new byte[0];

            // The 3.4 check is tried first, and when it passes the binary data is used as
            // delivered. Only if it fails is the 3.3 check tried, and that data is decrypted with
            // localKey.
            if (ThingUtil.checkHgwVersion(hResponse.getVersion(), 3.4f)) {
                responseData = hResponse.getDataBinary();
            } else if (ThingUtil.checkHgwVersion(hResponse.getVersion(), 3.3f)) {
                responseData = ThingNetworkApi.parseAesData(hResponse.getDataBinary(), localKey);
            }

            // A null result from parseAesData also becomes an empty string. The bytes are decoded
            // with the platform default charset.
            reportActivatorSuccess(responseData != null ? new String(responseData) : "");
        }
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
    }

    @Override
    public void onDevUpdate(HgwBean hgwBean, boolean isOnline) {
        // Reacts only when the device recorded in onFind comes online. While gwId is still null,
        // equals is false for every bean.
        if (hgwBean.getGwId().equals(gwId) && isOnline) {
            // When the hardware plugin service is present, the bean is also stored there under its
            // gwId.
            IThingHardwarePlugin hardwarePlugin = PluginManager.service(IThingHardwarePlugin.class);
            if (hardwarePlugin != null) {
                L.i(TAG, "[" + "thingApConfigTag" + "]put gwId -> " + hgwBean.getGwId());
                hardwarePlugin.getHardwareInstance().putHgwBean(hgwBean.getGwId(), hgwBean);
            }
            // Sends a device-info request with an empty payload for gwId. A failure ends the run,
            // while onSuccess only logs; success is reported only from onDevResponse.
            dpppdpp.bdpdqbp().bdpdqbp(gwId, FrameTypeEnum.LAN_REQUEST_DEVICE_TYPE.getType(), new byte[0], new qqpbpdq() {
                @Override
                public void onError(String errorCode, String message) {
                    Filler.skip(0);
                    Filler.step();
                    Filler.step();
                    Filler.step();
                    Filler.skip(0);
                    Filler.step();
                    Filler.step();
                    Filler.skip(0);
                    Filler.skip(0);
                    Filler.step();
                    Filler.skip(0);
                    Filler.step();
                    Filler.step();
                    Filler.skip(0);
                    Filler.step();
                    Filler.step();
                    Filler.skip(0);
                    Filler.skip(0);
                    Filler.skip(0);
                    Filler.step();
                    Filler.step();
                    Filler.step();
                    Filler.skip(0);
                    Filler.step();
                    Filler.skip(0);
                    Filler.step();
                    Filler.skip(0);
                    Filler.step();
                    Filler.step();
                    Filler.skip(0);
                    Filler.skip(0);
                    Filler.step();
                    Filler.step();
                    Filler.skip(0);
                    Filler.skip(0);
                    Filler.step();
                    Filler.skip(0);
                    Filler.skip(0);
                    Filler.step();
                    Filler.step();
                    Filler.skip(0);
                    Filler.step();
                    Filler.skip(0);
                    Filler.step();
                    Filler.skip(0);
                    Filler.skip(0);
                    Filler.skip(0);
                    Filler.step();
                    Filler.step();
                    Filler.skip(0);
                    Filler.skip(0);
                    Filler.skip(0);
                    L.w(TAG, "local control error " + errorCode + ":" + message);
                    // Reads the outer listener through the static accessor. A null listener means
                    // the run already ended, so nothing more is done.
                    IDeviceHardwareResultListener listener = getResultListener(ApDirectConfig.this);
                    if (listener != null) {
                        listener.onError(errorCode, message);
                        // Same teardown as the report methods, so the first error ends the run.
                        ApDirectConfig.this.stopConfig();
                    }
                }

                @Override
                public void onSuccess() {
                    L.w(TAG, "local control success");
                }
            });
        }
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
    }

    /**
     * 启动线程执行操作
     *
     * @param deviceHost 设备IP地址
     * @param hgwBean Device info
     */
    private void activateInThread(String deviceHost, HgwBean hgwBean) {
        // Uses the SDK's application context rather than contextRef; the timer ticks inside
        // startNetworkCheck read contextRef instead.
        startNetworkCheck(ThingBaseSdk.getApplication(), deviceHost, hgwBean);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.skip(0);
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.step();
        Filler.step();
        Filler.skip(0);
        Filler.step();
        Filler.skip(0);
    }

    static void handleDeviceInfo(ApDirectConfig instance, String source, String deviceInfoJson) {
        // Static bridge to the private handleDeviceInfo; it goes through the same state gate.
        instance.handleDeviceInfo(source, deviceInfoJson);
    }

    static long getNetworkHandle(ApDirectConfig instance) {
        // Plain read of the field, without the checks that getBindNetworkHandle applies.
        return instance.networkHandle;
    }

    static void setRetryCount(ApDirectConfig instance, int retryCount) {
        // Writes the counter directly. The timer task compares it with MAX_RETRY_TIMES on its next
        // tick, so a value of 10 or more makes that tick give up and activate.
        instance.retryCount = retryCount;
    }

    static IDeviceHardwareResultListener getResultListener(ApDirectConfig instance) {
        // Used by the error callback in onDevUpdate; returns null once stopConfig has run.
        return instance.resultListener;
    }

    static WeakReference getContextRef(ApDirectConfig instance) {
        // Returns the raw weak reference, which is null before the first startConfig.
        return instance.contextRef;
    }

    static int getRetryCount(ApDirectConfig instance) {
        // Reads the tick count, which is 0 after cancelTimer or a newly accepted report.
        return instance.retryCount;
    }

    static void activateWithBean(ApDirectConfig instance, Context context, HgwBean hgwBean) {
        // Used by the timer task, so handleNetworkFound runs on the timer thread.
        instance.handleNetworkFound(context, hgwBean);
    }

    static boolean hasSuitableNetwork(ApDirectConfig instance, Context context, String deviceIp) {
        // Used by the timer task. On a match it also overwrites networkHandle.
        return instance.findSuitableNetwork(context, deviceIp);
    }

    static void stopRetryTimerOf(ApDirectConfig instance) {
        // Used by the timer task to cancel its own timer; the running tick still finishes.
        instance.cancelTimer();
    }

    static void setNetworkHandle(ApDirectConfig instance, long newNetworkHandle) {
        // Overwrites the handle directly. getBindNetworkHandle returns it only if it is positive
        // and binding is enabled.
        instance.networkHandle = newNetworkHandle;
    }
}
