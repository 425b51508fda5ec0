/*
 * Runs access-point setup of a device over an encrypted TLS channel. It connects to the device,
 * sends the Wi-Fi credentials frame, and can ask the device for its Wi-Fi list, log, setup state
 * and device info. Call initTlsConfig or initExtendedConfig first to set the device address and
 * capability flags, then connectDevice, then startConfig or the queries. Each query stores its
 * callback in a field, sends the request on ThingExecutor, and arms a timeout on a main-looper
 * Handler. A single reader loop, started after a good connect, rebuilds and decrypts replies and
 * routes them by reqType; results are posted back to the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.sdk.hardware.dbqqppp;
import com.calverex.sdk.hardware.enums.FrameTypeEnum;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.ThingNetworkInterface;
import com.calverex.smart.android.hardware.bean.ThingFrame;
import com.calverex.smart.android.hardware.bean.TlsOriginResponse;
import com.calverex.smart.config.bean.APConfigBeanUDP;
import com.calverex.smart.config.bean.ApQueryWifiBean;
import com.calverex.smart.config.bean.ApResultStateBean;
import com.calverex.smart.config.bean.ApResultWifiBean;
import com.calverex.smart.config.bean.ApTcpBean;
import com.calverex.smart.config.bean.Hgw2Bean;
import com.calverex.smart.config.bean.ParamsBean;
import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.bean.DeviceLogBean;
import com.calverex.smart.home.sdk.bean.ExtendedConfig;
import com.calverex.smart.home.sdk.bean.WiFiInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.hardware.IApActivatorConfigListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AP TLS Config Presenter
 */
public class ApTlsConfigPresenter {

    /**
     * Prefix for every log line written here.
     */
    private static final String TAG = "AP_ThingApForTlsPresenter";
    /**
     * Hex text that marks the last chunk of a reply. startReadingData compares it against the hex
     * form of each read chunk; both markers are all digits, so the letter case of the hex
     * conversion does not matter.
     */
    private static final String RE_DATA_END = "00009966";
    /**
     * Hex text at the start of a chunk that begins a new reply; seeing it drops any bytes buffered
     * so far.
     */
    private static final String RE_DATA_HEAD = "00006699";

    /**
     * Error code passed to callbacks when a connect or a send over the channel fails.
     */
    private static final String ERROR_CODE_DEVICE_CONNECT_TCP = "10001";
    /**
     * Error code used when a log reply cannot be parsed.
     */
    private static final String ERROR_CODE_DATA = "10005";
    private static final String ERROR_CODE_DEVICE_STATUS = "10008";
    private static final String ERROR_CODE_DEVICE_INFO = "10009";
    /**
     * Error code given by doReconnectTcp when no device address is known.
     */
    private static final String ERROR_CODE_NO_DEVICE = "10004";
    /**
     * Error code given when combosFlag lacks the bit a request checks.
     */
    private static final String ERROR_CODE_UN_CAPABILITY = "10006";
    /**
     * Error code given by the public entry points when deviceIp is empty, and by
     * notifyConnectResult when a connect fails.
     */
    private static final String ERROR_CODE_IP_NULL = "207201";
    /**
     * Error code given when the device log or state query is not supported by combosFlag.
     */
    private static final String ERROR_CODE_UN_WIFI_LIST = "207207";
    /**
     * The four message ids only need to be distinct, so each request type can cancel and re-arm
     * its own timeout without touching the others.
     */
    private static final int QUERY_WIFI_OUT_TIME = 17;
    private static final int FETCH_LOG_OUT_TIME = 18;
    private static final int QUERY_DEVICE_STATE_OUT_TIME = 19;
    private static final int QUERY_DEVICE_INFO_OUT_TIME = 20;

    /**
     * Copied from the ParamsBean in configStartParams; startConfig uses them to fill udpConfig.
     */
    private String ssid, password, token;

    /**
     * Set to true by startConfig and to false by destroy.
     */
    private AtomicBoolean running = new AtomicBoolean(true);
    //if need read data
    private boolean dataReading;

    /**
     * Built by configStartParams. Its data is replaced by startConfig and doResumeConfig before
     * each send.
     */
    private ThingFrame configFrame;
    /**
     * Maps a security level, written as a decimal string, to the reg value put into the
     * credentials payload.
     */
    private Map<String, Object> securityConfig;

    /**
     * Comes from initTlsConfig or a device info reply. A negative value means no reg entry is
     * added to the payload.
     */
    private int securitySl;
    /**
     * Capability bits for the device, checked at bit 3 (resume and Wi-Fi list), bit 4 (state
     * query) and bit 5 (log). destroy resets it to 0, which makes every capability check fail.
     */
    private int combosFlag;

    /**
     * Payload sent in the config frame. resumeApConfigWifi changes only its ssid and password, so
     * startConfig must run first.
     */
    private APConfigBeanUDP udpConfig;

    /**
     * Gets the setup state reports that handleStateReport does not filter out.
     */
    private IApActivatorConfigListener configListener;
    /**
     * Each pending-request field holds one callback at a time. A new request replaces the old one,
     * and delivery sets the field to null before it calls the callback.
     */
    private IThingResultCallback<DeviceLogBean> logCallback;
    private IThingResultCallback<List<WiFiInfoBean>> wifiListCallback;
    private IThingDataCallback<String> deviceInfoCallback;
    private IThingResultCallback<String> stateCallback;

    /**
     * udp device ip
     */
    private String deviceIp;

    /**
     * device uuid
     */
    private String deviceUuid;

    /**
     * use for new security
     */
    private ExtendedConfig extendedConfig;

    /**
     * Use new Security,Config Mode
     */
    private volatile boolean isForNewSecurity = false;

    /**
     * Runs on the main looper. It fires the timeout messages and also carries every post used to
     * return results to the main thread.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A timeout clears the callback field and then reports the error.
            switch (msg.what) {
                case QUERY_WIFI_OUT_TIME:
                    L.w(TAG, "[thingApConfigTag] queryWifiList send data timeout");
                    if (null != wifiListCallback) {
                        // Timeout codes 10002 and 10003 are written here as literals, not as
                        // constants.
                        IThingResultCallback<List<WiFiInfoBean>> callback = wifiListCallback;
                        wifiListCallback = null;
                        callback.onError("10002", "query wifi timeout");
                    }
                    break;
                case FETCH_LOG_OUT_TIME:
                    L.w(TAG, "[thingApConfigTag] fetch log timeout");
                    if (null != logCallback) {
                        IThingResultCallback<DeviceLogBean> callback = logCallback;
                        logCallback = null;
                        callback.onError("10003", "fetch log timeout");
                    }
                    break;
                case QUERY_DEVICE_STATE_OUT_TIME:
                    L.w(TAG, "[thingApConfigTag] query device state timeout");
                    if (null != stateCallback) {
                        IThingResultCallback<String> callback = stateCallback;
                        stateCallback = null;
                        callback.onError(ERROR_CODE_DEVICE_STATUS, "query device state timeout");
                    }
                    break;
                case QUERY_DEVICE_INFO_OUT_TIME:
                    L.w(TAG, "[thingApConfigTag] query device info timeout");
                    if (null != deviceInfoCallback) {
                        IThingDataCallback<String> callback = deviceInfoCallback;
                        deviceInfoCallback = null;
                        callback.onError(ERROR_CODE_DEVICE_INFO, "query device info timeout");
                    }
                    break;
                default:
                    // Any other message id only logs an error.
                    L.e(TAG, "[thingApConfigTag] timeout for other");
            }
        }
    };

    /**
     * Private, so instances are only made through newInstance.
     */
    private ApTlsConfigPresenter() {

    }

    /**
     * Each call returns a fresh instance with its own connection state, callbacks and flags;
     * nothing is shared between instances.
     */
    public static ApTlsConfigPresenter newInstance() {
        ApTlsConfigPresenter thingApForTlsPresenter = new ApTlsConfigPresenter();
        return thingApForTlsPresenter;
    }

    /**
     * Escapes backslashes and quotes inside ssid values so that the payload parses as JSON.
     *
     * @param ssidJsonStr
     * @return
     */
    public static String normalizeSsidJson(String ssidJsonStr) {
        // First pass handles an ssid followed by another field, so the match ends at the first
        // quote-comma. For example, {"ssid":"a\b","x":1} becomes {"ssid":"a\\b","x":1}.
        String processedJson = escapeGroupQuotes(ssidJsonStr, "\"ssid\":\"(.*?)\",");

        // Second pass handles an ssid as the last field before a closing brace. It runs on the
        // output of the first pass.
        processedJson = escapeGroupQuotes(processedJson, "\"ssid\":\"((?:(?!\",\").)*?)\"\\}");

        return processedJson;
    }

    /**
     * Whether the capability bit at the given offset of the flags is set.
     *
     * @param flags
     * @param capabilityOffset
     * @return
     */
    private boolean hasCapabilityBit(int flags, int capabilityOffset) {
        // Shifts the wanted bit down to position 0 and masks it. For example, flags 0x18 (binary
        // 11000) gives true at offset 3 and 4 and false at offset 5.
        return ((flags >> capabilityOffset) & 0x01) == 1;
    }

    /**
     * 查询当前配网设备是否可以获取错误的配网信息
     *
     * @return
     */
    private boolean supportsDeviceLog(int combosFlag) {
        // Checks bit 5 directly. For example, combosFlag 0x20 gives true and 0x18 gives false.
        return ((combosFlag >> 5) & 0x01) == 1;
    }

    /**
     * 支持重连
     *
     * @param combosFlag
     * @return
     */
    private boolean supportsResume(int combosFlag) {
        // Bit 3 gates reconnectTcp, queryWifiList and resending credentials in doResumeConfig.
        return hasCapabilityBit(combosFlag, 3);
    }

    /**
     * support query wifi list
     *
     * @param combosFlag
     * @return
     */
    private boolean supportsWifiQuery(int combosFlag) {
        // Bit 4 is what queryDeviceState checks.
        return hasCapabilityBit(combosFlag, 4);
    }

    /**
     * 结束包 00009966
     *
     * @param hex the chunk as hex text
     * @return boolean
     */
    private boolean endsWithTerminator(String hex) {
        // Applied to the hex text of a single chunk, not to the whole buffered reply. A reply is
        // complete only when the chunk just read ends with the marker.
        return null != hex && hex.length() >= 4 && hex.endsWith(RE_DATA_END);
    }

    /**
     * 头包 00006699
     *
     * @param hex the chunk as hex text
     * @return boolean
     */
    private boolean startsWithHeader(String hex) {
        // Null or short text returns false, so a chunk without the marker is added to the current
        // buffer.
        return null != hex && hex.length() >= 4 && hex.startsWith(RE_DATA_HEAD);
    }

    /**
     * Builds the config frame and sends it over the secure channel.
     */
    public void startConfig(ParamsBean config) {
        L.i(TAG, "[thingApConfigTag] startConfig");
        // Must run first: it builds configFrame and copies ssid, password, token, security map and
        // listener from the ParamsBean.
        configStartParams(config);
        running.set(true);
        udpConfig = new APConfigBeanUDP();
        udpConfig.setSsid(ssid);
        udpConfig.setPasswd(password);
        udpConfig.setCcode(config.getCcode());
        udpConfig.setToken(token);

        // add security config
        if (securitySl >= 0) {
            L.i(TAG, "[thingApConfigTag] SL pares:" + securitySl + ",uuid:" + deviceUuid);
            Object getReg = null;
            if (securityConfig != null) {
                getReg = securityConfig.get(String.valueOf(securitySl));
                if (getReg instanceof String) {
                    getReg = JSON.parseObject((String) getReg);
                }
            }
            if (null == getReg) {
                getReg = new com.alibaba.fastjson.JSONObject();
            }
            udpConfig.setReg(getReg);
        }

        // Replaces the frame data built in configStartParams with udpConfig in default fastjson
        // form, which includes reg.
        configFrame.setData(JSON.toJSONString(udpConfig).getBytes());
        // The send runs on the caller's thread. Its result is only logged; device progress comes
        // back later as netcfg_stat_rpt reports.
        startSecureConfig();
    }

    /**
     * Send the config frame over the TLS channel
     */
    private void startSecureConfig() {
        L.i(TAG, "[thingApConfigTag] startConfigWithSecureChannel");
        try {
            // connect ap channel
            byte[] encryptData = ThingNetworkInterface.encryptGcmDataForApConfig(
                    ThingNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5, configFrame.data);
            if (encryptData != null) {
                // Only the send result is logged, and no callback is told of it. Any exception is
                // caught below and only logged.
                int sendResult = ThingNetworkInterface.asyncSendOverTlsChannel(encryptData, encryptData.length);
                L.i(TAG, "[thingApConfigTag] connect channel result -> " + sendResult);
            }
        } catch (Exception e) {
            L.e(TAG, "[thingApConfigTag] connectSecureChannel error -> " + e.getMessage());
        }
    }

    /**
     * 停止配网
     */
    public synchronized void destroy() {
        L.i(TAG, "[thingApConfigTag] onDestroy");
        // The four removeMessages calls cancel every armed timeout, so no timeout error fires
        // after teardown.
        running.set(false);
        timeoutHandler.removeMessages(QUERY_WIFI_OUT_TIME);
        timeoutHandler.removeMessages(QUERY_DEVICE_STATE_OUT_TIME);
        timeoutHandler.removeMessages(FETCH_LOG_OUT_TIME);
        timeoutHandler.removeMessages(QUERY_DEVICE_INFO_OUT_TIME);
        // The reader loop checks this flag only between reads, so it stops after its current read
        // returns.
        dataReading = false;
        // Resetting combosFlag and deviceIp makes later queries fail their address or capability
        // check until an init method runs again.
        combosFlag = 0;
        wifiListCallback = null;
        // After this, resumeApConfigWifi needs a new startConfig, since doResumeConfig uses
        // udpConfig.
        udpConfig = null;
        deviceIp = null;
        // The pending log, state and device info callbacks are left as they are; only the Wi-Fi
        // list callback is cleared above.
        ThingNetworkInterface.closeTlsChannel();
    }

    /**
     * Called from a main-thread post after doQueryWifiList has already cleared the field, so it is
     * called at most once per request.
     */
    private static void notifyWifiListFailed(IThingResultCallback<List<WiFiInfoBean>> callback) {
        callback.onError(ERROR_CODE_DEVICE_CONNECT_TCP, "connect tls fail");
    }

    /**
     * @param hgw2Bean device found on the AP
     */
    public void initTlsConfig(Hgw2Bean hgw2Bean) {
        // Sets the address and flags that later capability checks and the plain connectTls path
        // use.
        deviceIp = hgw2Bean.getIp();
        combosFlag = hgw2Bean.CombosFlag;
        securitySl = hgw2Bean.getSl();
        L.i(TAG, "[thingApConfigTag] initTlsConfig, mSecuritySL= " + securitySl + "mCombosFlag= " + combosFlag);
        deviceUuid = hgw2Bean.getUuid();
        // Resets new-security mode, so doConnectDevice uses plain connectTls with deviceIp until
        // initExtendedConfig is called again.
        isForNewSecurity = false;
    }

    private void runQueryWifiList(ApHandlerBean handlerBean) {
        // With no handler bean it asks for 10 entries and sends no ccode, because doQueryWifiList
        // skips an empty ccode.
        int cnt = 10;
        String ccode = "";
        if (handlerBean != null) {
            cnt = handlerBean.getSize();
            ccode = handlerBean.getCcode();
        }
        doQueryWifiList(cnt, ccode);
    }

    /**
     * get device info ,such as combos
     *
     * @param callback getDeviceInfoCallback
     */
    public void queryDeviceInfo(ApHandlerBean apHandlerBean, IThingDataCallback<String> callback) {
        // Fails at once on the caller's thread when no address is known; nothing is sent and no
        // timeout is armed.
        if (TextUtils.isEmpty(deviceIp)) {
            L.i(TAG, "[thingApConfigTag] queryWifiList ip is null");
            if (null != callback) {
                callback.onError(ERROR_CODE_IP_NULL, "connect tls failed");
            }
            return;
        }

        // The callback is stored before the send is queued, so a fast reply or a failed send can
        // find it.
        deviceInfoCallback = callback;
        timeoutHandler.removeMessages(QUERY_DEVICE_INFO_OUT_TIME);
        // The send runs on ThingExecutor. It may finish and clear deviceInfoCallback before the
        // next lines run.
        ThingExecutor.getInstance().excutorDiscardPolicy(() -> doQueryInfo());
        // A null callback, or one already cleared by a failed send, means no timeout is armed.
        if (null == deviceInfoCallback) {
            return;
        }
        if (apHandlerBean != null && apHandlerBean.getTimeout() > 0) {
            // The timeout is given in seconds. For example, 10 arms a message 10000 ms later.
            timeoutHandler.sendEmptyMessageDelayed(QUERY_DEVICE_INFO_OUT_TIME, apHandlerBean.getTimeout() * 1000);
        }
    }

    /**
     * Query the wifi list seen by the device.
     *
     * @param callback receives the wifi list
     */
    public void queryWifiList(ApHandlerBean apHandlerBean, IThingResultCallback<List<WiFiInfoBean>> callback) {

        if (TextUtils.isEmpty(deviceIp)) {
            L.i(TAG, "[thingApConfigTag] queryWifiList ip is null");
            if (null != callback) {
                callback.onError(ERROR_CODE_IP_NULL, "connect tls failed");
            }
            return;
        }

        // Checks bit 3 of combosFlag (supportsResume), not bit 4.
        if (!supportsResume(combosFlag)) {
            L.e(TAG, "[thingApConfigTag] queryWifiList cannot get wifi list");
            if (null != callback) {
                callback.onError(ERROR_CODE_UN_CAPABILITY, "no the Capability");
            }
            return;
        }

        // Replaces any earlier pending Wi-Fi list callback. The old one then gets no answer.
        wifiListCallback = callback;
        // Cancels the old timeout first, so only the newest request's timeout can fire.
        timeoutHandler.removeMessages(QUERY_WIFI_OUT_TIME);

        ThingExecutor.getInstance().excutorDiscardPolicy(() -> runQueryWifiList(apHandlerBean));

        if (null == wifiListCallback) {
            return;
        }

        // With no handler bean or a timeout of 0 or less, the request waits only for a reply or a
        // send failure.
        if (apHandlerBean != null && apHandlerBean.getTimeout() > 0) {
            timeoutHandler.sendEmptyMessageDelayed(QUERY_WIFI_OUT_TIME, apHandlerBean.getTimeout() * 1000);
        }
    }

    /**
     * Init startConfig params
     *
     * @param configBean ParamsBean
     */
    private void configStartParams(ParamsBean configBean) {
        L.e(TAG, "[thingApConfigTag] configStartParams");
        APConfigBeanUDP apConfigBeanUDP = new APConfigBeanUDP();
        apConfigBeanUDP.setSsid(configBean.getSsid());
        apConfigBeanUDP.setPasswd(configBean.getPwd());
        apConfigBeanUDP.setToken(configBean.getToken());
        apConfigBeanUDP.setCcode(configBean.getCcode());
        // Builds the frame with the credentials serialized with null fields kept. startConfig then
        // replaces this data before sending.
        configFrame = dbqqppp.bdpdqbp(FrameTypeEnum.AP_CONFIG.type, JSON.toJSONString(apConfigBeanUDP,
                SerializerFeature.WriteMapNullValue));

        // The listener and security map come from the same bean. A later startConfig with a new
        // bean replaces both.
        securityConfig = configBean.getSecurityConfig();
        ssid = configBean.getSsid();
        password = configBean.getPwd();
        token = configBean.getToken();
        configListener = configBean.getListener();
    }

    /**
     * @param successfulCount count
     * @param ccode           ccode
     */
    private void doQueryWifiList(int successfulCount, String ccode) {
        L.i(TAG, "[thingApConfigTag] realQueryWifiList");
        ApTcpBean apTcpBean = new ApTcpBean();
        ApQueryWifiBean apQueryWifiBean = new ApQueryWifiBean();
        apQueryWifiBean.setCnt(successfulCount);
        // An empty ccode is not set on the request.
        if (!TextUtils.isEmpty(ccode)) {
            apQueryWifiBean.setCcode(ccode);
        }
        apTcpBean.setReqType("get_wifi_list");
        apTcpBean.setData(apQueryWifiBean);
        // Runs on a ThingExecutor thread. It returns true only when the channel send returns 0.
        boolean sendResult = sendEncryptedRequest(apTcpBean);
        L.i(TAG, "[thingApConfigTag] realQueryWifiList sendResult = " + sendResult);
        // On a failed send, the timeout is cancelled and the callback is cleared before the post,
        // so the caller gets exactly one connect error from the main thread.
        if (!sendResult && null != wifiListCallback) {
            timeoutHandler.removeMessages(QUERY_WIFI_OUT_TIME);
            IThingResultCallback<List<WiFiInfoBean>> callback = wifiListCallback;
            wifiListCallback = null;
            timeoutHandler.post(() -> notifyWifiListFailed(callback));
        }
    }

    /**
     * Escapes backslashes and quotes found inside group 1 of each match. Groups without either are
     * left alone.
     */
    private static String escapeGroupQuotes(String originalStr, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(originalStr);

        // Matching runs on the original string while edits go to the builder, so positions drift
        // as escapes lengthen the text.
        StringBuilder processedStr = new StringBuilder(originalStr);
        int offset = 0;
        while (matcher.find()) {
            String groupOne = matcher.group(1);
            if (groupOne.contains("\\") || groupOne.contains("\"")) {
                // Backslashes are doubled before quotes are escaped; in the other order the
                // backslash added for each quote would be doubled too.
                String newGroupOne = groupOne.replace("\\", "\\\\");
                newGroupOne = newGroupOne.replace("\"", "\\\"");

                int start = matcher.start(1);
                int end = matcher.end(1);

                // Adds offset to map original positions into the edited builder. For example, with
                // a first ssid a\b (3 chars becoming 4), a later match at 20..25 is replaced at
                // 21..26.
                processedStr.replace(start + offset, end + offset, newGroupOne);

                offset += (newGroupOne.length() - groupOne.length());
            }
        }
        return processedStr.toString();
    }

    /**
     * @param apTcpBean apTcpBean
     * @param <T> T
     * @return result
     */
    private <T> boolean sendEncryptedRequest(ApTcpBean<T> apTcpBean) {
        // Every request sent this way uses the LAN_QUERY_WIFI_LIST frame type and protocol 3.5;
        // reqType in the JSON body tells the requests apart.
        byte[] encryptData = ThingNetworkInterface.encryptGcmDataForApConfigWithType(
                ThingNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5,
                JSON.toJSONString(apTcpBean).getBytes(), FrameTypeEnum.LAN_QUERY_WIFI_LIST.getType());
        // A null from encryption counts as a failed send, so callers clear their callback and
        // report an error.
        if (null == encryptData) {
            L.w(TAG, "[thingApConfigTag] encryptData is null,maybe change net");
            return false;
        }
        int sendResult = ThingNetworkInterface.asyncSendOverTlsChannel(encryptData, encryptData.length);
        L.i(TAG, "[thingApConfigTag] sendData sendResult = " + sendResult);
        return sendResult == 0;
    }

    /*******************************
     * receive data
     ***************************************************************************/

    /**
     * Read TCP data
     */
    private void startReadingData() {
        // Starts at most one reader. A second call while dataReading is true returns at once, so
        // connect and reconnect can both call it.
        L.i(TAG, "[thingApConfigTag] readData");
        if (dataReading) {
            L.w(TAG, "[thingApConfigTag] readData is read");
            return;
        }
        dataReading = true;
        // The anonymous Runnable keeps the partial reply bytes in its own fields; only this loop
        // touches them.
        ThingExecutor.getInstance().excutorDiscardPolicy(new Runnable() {

            byte[] mergeByte;
            byte[] data;

            // Appends by building a new array of the combined length. For example, a 10-byte
            // buffer plus a 6-byte chunk gives a 16-byte buffer.
            private void appendData(byte[] newByte) {
                if (data == null) {
                    data = newByte;
                } else {
                    mergeByte = new byte[data.length + newByte.length];
                    System.arraycopy(data, 0, mergeByte, 0, data.length);
                    System.arraycopy(newByte, 0, mergeByte, data.length, newByte.length);
                    data = mergeByte;
                    mergeByte = null;
                }
            }

            @Override
            public void run() {
                // Reads in a blocking loop until destroy clears the flag or a read fails.
                while (dataReading) {
                    TlsOriginResponse tlsOriginResponse = ThingNetworkInterface.ReadOverTlsChannel();
                    // A null response, a non-zero retCode or null data ends the loop and clears
                    // dataReading, so a later connect can start a new reader.
                    if (null != tlsOriginResponse && tlsOriginResponse.retCode == 0 && tlsOriginResponse.data != null) {
                        byte[] readData = tlsOriginResponse.data;
                        String readDataStr = HexUtil.bytesToHexString(readData);
                        L.i(TAG, "[thingApConfigTag] read data = " + readDataStr);

                        // A header chunk starts a new reply and drops bytes left over from one
                        // that never finished.
                        if (startsWithHeader(readDataStr)) {
                            // 头包
                            data = null;
                        }
                        // 添加数据
                        appendData(readData);

                        // Keeps buffering until a chunk ends with the end marker. A single chunk
                        // with both markers is handled in one pass.
                        if (data == null || !endsWithTerminator(readDataStr)) {
                            continue;
                        }
                        // The whole buffered reply, markers included, is passed to decryption. A
                        // null result is logged and the buffer is dropped.
                        byte[] decryptData = ThingNetworkInterface.gcmDecryptData(data);
                        if (null == decryptData) {
                            L.w(TAG,
                                "[thingApConfigTag] Decrypt Data error:"
                                    + HexUtil.bytesToHexString(data));
                        } else {
                            String originData = new String(decryptData);
                            // Parsing and routing run on this reader thread; each handler posts
                            // its result to the main thread itself.
                            dispatchReceivedData(originData);
                        }
                        // Cleared after every complete reply, whether or not it decrypted, so the
                        // next chunk starts fresh.
                        data = null;
                    } else {
                        dataReading = false;
                        L.e(TAG, "[thingApConfigTag] connection id break, mReadData: false");
                        break;
                    }
                }
            }
        });
    }

    /**
     * analysisData
     *
     * @param originData originData
     */
    private void dispatchReceivedData(String originData) {

        // Null or empty text is logged and dropped.
        if (TextUtils.isEmpty(originData)) {
            L.w(TAG, "[thingApConfigTag] onAnalysisData data is null");
            return;
        }
        try {
            L.i(TAG, "[thingApConfigTag] onAnalysisData :" + originData);

            // Escapes the ssid first, because raw quotes or backslashes in an ssid would make the
            // JSON fail to parse.
            String processedJson = normalizeSsidJson(originData);

            L.i(TAG, "[thingApConfigTag] processedJson :" + processedJson);
            JSONObject dataObject = new JSONObject(processedJson);
            // A missing reqType or data key throws JSONException, which is printed and the reply
            // is dropped.
            String reqType = dataObject.getString("reqType");
            String data = dataObject.getString("data");
            switch (reqType) {
                case "wifi_list_rpt":
                    // The Wi-Fi report gets the whole normalized JSON, since handleWifiReport
                    // reads "data" into ApResultWifiBean itself. The other reports get the data
                    // string.
                    handleWifiReport(processedJson);
                    break;
                case "dev_log_rpt":
                    handleLogReport(data);
                    break;
                case "netcfg_stat_rpt":
                    handleStateReport(data);
                    break;
                case "query_dev_rpt":
                    handleDeviceInfoReport(data);
                    break;
                // Unknown reqType values are ignored.
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolve get device info
     */
    private void handleDeviceInfoReport(String data) {
        L.i(TAG, "[thingApConfigTag] originData onReceiveDeviceInfo data = " + data);

        // Updates securitySl and combosFlag from the reply, so later capability checks and
        // startConfig use what the device reported.
        Hgw2Bean hgw2Bean = JSON.parseObject(data, Hgw2Bean.class);
        securitySl = hgw2Bean.getSl();
        L.i(TAG, "[thingApConfigTag] onReceiveDeviceInfo, mSecuritySL= " + securitySl);
        combosFlag = hgw2Bean.CombosFlag;
        L.i(TAG, "[thingApConfigTag] onReceiveDeviceInfo, mCombosFlag= " + combosFlag);

        // Cancels the timeout before posting, so only the reply reaches the caller when it arrives
        // in time.
        timeoutHandler.removeMessages(QUERY_DEVICE_INFO_OUT_TIME);
        timeoutHandler.post(() -> deliverDeviceInfo(data));
    }

    /**
     * Resolve the load state
     */
    private void handleStateReport(String data) {
        // A null bean is logged and dropped.
        ApResultStateBean configStateBean = JSON.parseObject(data, ApResultStateBean.class);
        if (configStateBean == null) {
            L.w(TAG, "[thingApConfigTag] onReceiveStateUp ApResultStateBean is null");
            return;
        }

        // Type 1 is the answer to queryDeviceState. It goes to stateCallback instead of
        // configListener.
        if (configStateBean.type == 1) {
            L.i(TAG, "[thingApConfigTag] use find to query");
            notifyManualStateQuery(data);
            return;
        }

        if (null == configListener) {
            L.w(TAG, "[thingApConfigTag] apConfigListener is null");
            return;
        }
        L.i(TAG, "[thingApConfigTag] onReceiveStateUp data = " + data);
        int stage = configStateBean.stage;
        int status = configStateBean.status;
        // These stage and status pairs are only logged. For example, stage 3 with status 9 is not
        // forwarded, while stage 3 with status 0 is posted to configListener.
        if ((stage == 0 && status == 0)
            || (stage == 1 && status == 0)
            || (stage == 2 && status == 0)
            || (stage == 3 && status == 9)) {
            L.i(TAG, "[thingApConfigTag] device connect route and config is success");
        } else {
            timeoutHandler.post(() -> deliverConfigState(data));
        }

    }

    /**
     * Resolve the wifi list
     */

    private void handleWifiReport(String processedJson) {
        L.i(TAG, "[thingApConfigTag] onReceiveWifi originData = " + processedJson);
        // Cancels the timeout even if parsing fails below, because a reply was received.
        timeoutHandler.removeMessages(QUERY_WIFI_OUT_TIME);
        ApResultWifiBean apResultWifiBean = null;
        if (!TextUtils.isEmpty(processedJson)) {
            try {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(processedJson);
                // A parse error leaves the bean null, which deliverWifiList reports as an empty
                // list, not as an error.
                apResultWifiBean = jsonObject.getObject("data", ApResultWifiBean.class);
            } catch (Exception e) {
                L.e(TAG, "list parse error, e:" + e.getMessage());
            }

        }
        ApResultWifiBean finalWifiBean = apResultWifiBean;
        timeoutHandler.post(() -> deliverWifiList(finalWifiBean));
    }

    private void handleLogReport(String data) {
        L.i(TAG, "[thingApConfigTag] onReceiveLog data = " + data);
        // The raw data string is posted; deliverDeviceLog parses it on the main thread.
        timeoutHandler.removeMessages(FETCH_LOG_OUT_TIME);
        timeoutHandler.post(() -> deliverDeviceLog(data));
    }

    private void deliverWifiList(ApResultWifiBean finalWifiBean) {

        // With no pending callback, for example after a send failure already cleared it, the list
        // is dropped.
        if (null == wifiListCallback) {
            L.w(TAG, "[thingApConfigTag] onReceiveWifi mQueryWifiCallBack is null");
            return;
        }
        IThingResultCallback<List<WiFiInfoBean>> callback = wifiListCallback;
        // Cleared before calling, so a second report for the same request finds no callback.
        wifiListCallback = null;
        if (null == finalWifiBean) {
            callback.onSuccess(new ArrayList<WiFiInfoBean>());
        } else {
            callback.onSuccess(finalWifiBean.getWifi_list());
        }
    }

    /**
     * Called from a main-thread post after doFetchLog has cleared the field.
     */
    private static void notifyLogFetchFailed(IThingResultCallback<DeviceLogBean> callback) {
        callback.onError(ERROR_CODE_DEVICE_CONNECT_TCP, "connect tls fail");
    }

    private void deliverDeviceLog(String data) {
        IThingResultCallback<DeviceLogBean> callback = logCallback;

        if (null == callback) {
            L.w(TAG, "[thingApConfigTag] onReceiveWifi FetchInfoCallBack is null");
            return;
        }
        // Cleared before parsing, so the callback gets exactly one result, success or error.
        logCallback = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            DeviceLogBean deviceLogBean = new DeviceLogBean();
            deviceLogBean.uuid = deviceUuid;
            // Needs a log_data key in the reply. If it is missing, the JSONException gives the
            // callback ERROR_CODE_DATA.
            deviceLogBean.log = jsonObject.getString("log_data");
            callback.onSuccess(deviceLogBean);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            callback.onError(ERROR_CODE_DATA, "data analysis error");
        }
    }

    /**
     * fetchDeviceLog
     */
    public void fetchDeviceLog(ApHandlerBean handlerBean, IThingResultCallback<DeviceLogBean> resultCallback) {
        if (TextUtils.isEmpty(deviceIp)) {
            L.i(TAG, "[thingApConfigTag] fetchDeviceLog ip is null");
            if (null != resultCallback) {
                resultCallback.onError(ERROR_CODE_IP_NULL, "connect tls failed");
            }
            return;
        }

        // Log support is bit 5 of combosFlag. Without it the error message is just the code
        // written as text.
        if (!supportsDeviceLog(combosFlag)) {
            L.i(TAG, "[thingApConfigTag] fetchDeviceLog cannot get log");
            if (null != resultCallback) {
                resultCallback.onError(ERROR_CODE_UN_WIFI_LIST, "" + ERROR_CODE_UN_WIFI_LIST);
            }
            return;
        }
        // Stored before the send is queued, so doFetchLog's failure branch can find and clear it.
        logCallback = resultCallback;
        timeoutHandler.removeMessages(FETCH_LOG_OUT_TIME);

        ThingExecutor.getInstance().excutorDiscardPolicy(() -> doFetchLog());
        if (null == logCallback) {
            return;
        }
        // Timeout is given in seconds, as in the other queries.
        if (handlerBean != null && handlerBean.getTimeout() > 0) {
            timeoutHandler.sendEmptyMessageDelayed(FETCH_LOG_OUT_TIME, handlerBean.getTimeout() * 1000);
        }
    }

    private void doFetchLog() {
        L.i(TAG, "[thingApConfigTag] realFetchLog");
        ApTcpBean apTcpBean = new ApTcpBean();
        // The request has only a reqType and no data.
        apTcpBean.setReqType("dev_log_collect");
        boolean sendResult = sendEncryptedRequest(apTcpBean);
        // On a failed send, the timeout is cancelled and the callback is cleared before the error
        // is posted to the main thread.
        if (!sendResult) {
            if (null != logCallback) {
                timeoutHandler.removeMessages(FETCH_LOG_OUT_TIME);
                IThingResultCallback<DeviceLogBean> callback = logCallback;
                logCallback = null;
                timeoutHandler.post(() -> notifyLogFetchFailed(callback));
            }
        }
    }

    private void deliverConfigState(String data) {
        // Called only after handleStateReport has checked that configListener is not null.
        configListener.onReceiveConfigState(data);
    }

    private void deliverDeviceInfo(String data) {
        IThingDataCallback<String> callback = deviceInfoCallback;

        // A null callback means the request was already answered or failed.
        if (null == callback) {
            L.w(TAG, "[thingApConfigTag] onReceiveDeviceInfo mFetchDeviceInfoCallback is null");
            return;
        }
        // Cleared before the call, so a duplicate report is only logged.
        deviceInfoCallback = null;
        callback.onSuccess(data);
    }

    private void notifyManualStateQuery(String data) {
        L.i(TAG, "[thingApConfigTag] statUpForManualQuery");
        // Cancels the state timeout on the reader thread before the result is posted.
        timeoutHandler.removeMessages(QUERY_DEVICE_STATE_OUT_TIME);
        timeoutHandler.post(() -> deliverManualState(data));
    }

    private void deliverManualState(String data) {
        // With no pending state query the report is only logged.
        if (null == stateCallback) {
            L.w(TAG, "[thingApConfigTag] onReceiveStateUp ManualQueryState is null");
            return;
        }
        IThingResultCallback<String> callback = stateCallback;
        stateCallback = null;
        callback.onSuccess(data);
    }

    /** *****************************  send data *************************************************************************/

    /**
     * connect device
     *
     * @param callback IResultCallback
     */
    public void connectDevice(IResultCallback callback) {
        L.i(TAG, "[thingApConfigTag] connectDevice");
        // All connect work, including the address check, runs on ThingExecutor; results reach the
        // callback through a main-thread post.
        ThingExecutor.getInstance().excutorDiscardPolicy(() -> doConnectDevice(callback));
    }

    private void doConnectDevice(IResultCallback callback) {
        if (TextUtils.isEmpty(deviceIp)) {
            L.i(TAG, "[thingApConfigTag] connectDevice ip is null");
            if (null != callback) {
                callback.onError(ERROR_CODE_IP_NULL, "connect tls failed");
            }
            return;
        }

        boolean connectResult;
        // New-security mode connects with the pin, uuid and ip from extendedConfig; otherwise it
        // uses deviceIp with plain connectTls.
        if (isForNewSecurity) {
            connectResult = LanTransport.connectSecureTls(
                    extendedConfig.getPin(),
                    extendedConfig.getUuid(),
                    extendedConfig.getIp(),
                    7001, 3, 2000L);
        } else {
            connectResult = LanTransport.connectTls(
                    deviceIp,
                    6668, 3, 2000L);
        }
        // Reading starts only after a good connect, so replies sent in answer to later requests
        // can be received.
        if (connectResult) {
            startReadingData();
        }
        final boolean success = connectResult;
        // The post always happens; notifyConnectResult skips a null callback.
        timeoutHandler.post(() -> notifyConnectResult(success, callback));
    }

    /**
     * reconnect Tcp
     */
    public void reconnectTcp(IResultCallback callback) {
        // Reconnecting needs bit 3 of combosFlag. Without it the callback gets an error on the
        // caller's thread and nothing is queued.
        if (!supportsResume(combosFlag)) {
            L.e(TAG, "[thingApConfigTag] reconnectTcp cannot reconnect");
            if (null != callback) {
                callback.onError(ERROR_CODE_UN_CAPABILITY, "no the Capability");
            }
            return;
        }

        L.i(TAG, "[thingApConfigTag] reconnectTcp");
        // The address check happens later in doReconnectTcp on the executor thread.
        ThingExecutor.getInstance().excutorDiscardPolicy(() -> doReconnectTcp(callback));
    }

    /**
     * send tcp request
     */
    private void doQueryInfo() {
        L.i(TAG, "[thingApConfigTag] realQueryInfo");
        ApTcpBean apTcpBean = new ApTcpBean();
        apTcpBean.setReqType("query_dev");
        // Sent through LanTransport.sendData with the same frame type as the other requests, not
        // through sendEncryptedRequest.
        boolean sendResult = LanTransport.sendData(
                JSON.toJSONString(apTcpBean).getBytes(), FrameTypeEnum.LAN_QUERY_WIFI_LIST.getType());
        L.i(TAG, "[thingApConfigTag] realQueryInfo sendResult = " + sendResult);

        // On a failed send, the timeout is cancelled and the callback is cleared before the
        // connect error is posted.
        if (!sendResult && null != deviceInfoCallback) {
            timeoutHandler.removeMessages(QUERY_DEVICE_INFO_OUT_TIME);
            IThingDataCallback<String> callback = deviceInfoCallback;
            deviceInfoCallback = null;
            timeoutHandler.post(() -> notifyDeviceInfoFailed(callback));

        }
    }

    /**
     * set use new Security config
     *
     * @param config ExtendedConfig
     */
    public void initExtendedConfig(ExtendedConfig config) {
        extendedConfig = config;
        // deviceIp takes the extended config's ip, so the address checks in the public methods
        // pass whenever that ip is set.
        deviceIp = extendedConfig.getIp();
        // New-security mode is on only when both uuid and pin are non-empty; otherwise connecting
        // falls back to plain connectTls with deviceIp.
        isForNewSecurity = null != extendedConfig
            && !TextUtils.isEmpty(extendedConfig.getUuid())
            && !TextUtils.isEmpty(extendedConfig.getPin());
        L.i(TAG, "[thingApConfigTag] initTlsConfig,isForNewSecurity:" + isForNewSecurity);
    }

    /**
     * reset Device
     *
     * @param callback
     */
    public void resetDevice(IResultCallback callback) {
        L.i(TAG, "[thingApConfigTag] resetDevice");
        // Sends an empty payload with the LAN_REQUEST_ACTIVE_TYPE frame type. It runs on the
        // caller's thread, and the callback is called there directly.
        byte[] encryptData = ThingNetworkInterface.encryptGcmDataForApConfigWithType(
                ThingNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5,
                new byte[]{}, FrameTypeEnum.LAN_REQUEST_ACTIVE_TYPE.getType());
        if (null == encryptData) {
            L.w(TAG, "[thingApConfigTag] encryptData is null,maybe change net");
            if (null != callback) {
                callback.onError(ERROR_CODE_DEVICE_STATUS, "reset device fail");
            }
            return;
        }
        final int sendResult = ThingNetworkInterface.asyncSendOverTlsChannel(encryptData, encryptData.length);
        L.i(TAG, "[thingApConfigTag] resetDevice sendResult = " + sendResult);
        if (null == callback) {
            return;
        }
        // Success means only that the send returned 0; no reply from the device is awaited.
        if (sendResult == 0) {
            callback.onSuccess();
        } else {
            callback.onError(ERROR_CODE_DEVICE_STATUS, "reset device fail");
        }
    }

    /**
     * resumeApConfigWifi
     *
     * @param handlerBean
     * @return
     */
    public int resumeApConfigWifi(ApHandlerBean handlerBean) {
        L.i(TAG, "[thingApConfigTag] resumeAPConfigWifi");
        // A missing ssid returns -1 and queues nothing. Otherwise it returns 0 before the resend
        // has run.
        if (TextUtils.isEmpty(handlerBean.getSsid())) {
            L.w(TAG, "[thingApConfigTag] resumeAPConfigWifi ssid is null");
            return -1;
        }
        ThingExecutor.getInstance().excutorDiscardPolicy(() -> doResumeConfig(handlerBean));
        return 0;
    }

    private void doResumeConfig(ApHandlerBean handlerBean) {
        // Changes only ssid and password in the payload from the last startConfig; ccode, token
        // and reg stay the same.
        udpConfig.setSsid(handlerBean.getSsid());
        udpConfig.setPasswd(handlerBean.getPassword());
        L.i(TAG, "[thingApConfigTag] resume ==>> " + JSON.toJSONString(udpConfig));
        configFrame.setData(JSON.toJSONString(udpConfig).getBytes());
        // Without bit 3 the payload is updated but not sent.
        if (supportsResume(combosFlag)) {
            startSecureConfig();
        } else {
            L.i(TAG, "[thingApConfigTag] has not support resume config ");
        }
    }

    private void doReconnectTcp(IResultCallback callback) {
        // Gives ERROR_CODE_NO_DEVICE, unlike doConnectDevice, which gives ERROR_CODE_IP_NULL for
        // the same missing address.
        if (TextUtils.isEmpty(deviceIp)) {
            L.w(TAG, "[thingApConfigTag] reconnectTcp ip is null");
            if (null != callback) {
                callback.onError(ERROR_CODE_NO_DEVICE, "no found device from AP");
            }
            return;
        }

        boolean connectResult;
        if (isForNewSecurity) {
            connectResult = LanTransport.connectSecureTls(
                    extendedConfig.getPin(),
                    extendedConfig.getUuid(),
                    extendedConfig.getIp(),
                    7001, 3, 2000L);
        } else {
            connectResult = LanTransport.connectTls(
                    deviceIp,
                    6668, 3, 2000L);
        }
        // startReadingData returns at once if the reader from the first connect is still running.
        if (connectResult) {
            startReadingData();
        }
        final boolean success = connectResult;
        // The result reaches notifyReconnectResult on the main thread.
        timeoutHandler.post(() -> notifyReconnectResult(success, callback));
    }

    /**
     * Failure is reported as ERROR_CODE_DEVICE_CONNECT_TCP. Like notifyConnectResult, it skips a
     * null callback.
     */
    private static void notifyReconnectResult(boolean success, IResultCallback callback) {
        if (null == callback) {
            return;
        }
        if (success) {
            callback.onSuccess();
        } else {
            callback.onError(ERROR_CODE_DEVICE_CONNECT_TCP, "connect tls fail");
        }
    }

    private static void notifyDeviceInfoFailed(IThingDataCallback<String> callback) {
        callback.onError(ERROR_CODE_DEVICE_CONNECT_TCP, "connect tls fail");
    }

    /**
     * Failure is reported as ERROR_CODE_IP_NULL even when the address was known and the connect
     * itself failed.
     */
    private static void notifyConnectResult(boolean success, IResultCallback callback) {
        if (null == callback) {
            return;
        }
        if (success) {
            callback.onSuccess();
        } else {
            callback.onError(ERROR_CODE_IP_NULL, "connect tls failed");
        }
    }

    /**
     * query connection state of device.
     */
    public void queryDeviceState(ApHandlerBean apHandlerBean, final IThingResultCallback<String> callback) {
        if (TextUtils.isEmpty(deviceIp)) {
            L.e(TAG, "[thingApConfigTag] queryDeviceState ip is null");
            if (null != callback) {
                callback.onError(ERROR_CODE_IP_NULL, "connect tls failed");
            }
            return;
        }

        // The state query is gated on bit 4 of combosFlag.
        if (!supportsWifiQuery(combosFlag)) {
            L.e(TAG, "[thingApConfigTag] queryWifiList cannot get wifi list");
            if (null != callback) {
                callback.onError(ERROR_CODE_UN_WIFI_LIST, "query wifi list unsupported");
            }
            return;
        }

        // The answer comes back as a netcfg_stat_rpt with type 1, which handleStateReport sends to
        // this callback.
        stateCallback = callback;
        timeoutHandler.removeMessages(QUERY_DEVICE_STATE_OUT_TIME);
        ThingExecutor.getInstance().excutorDiscardPolicy(() -> doQueryState());
        if (null == stateCallback) {
            L.e(TAG, "[thingApConfigTag] queryDeviceState mManualQueryState is null");
            return;
        }
        if (apHandlerBean != null && apHandlerBean.getTimeout() > 0) {
            L.i(TAG, "[thingApConfigTag] queryDeviceState timeout = " + apHandlerBean.getTimeout());
            // Timeout is given in seconds. For example, 15 arms the message 15000 ms later.
            timeoutHandler.sendEmptyMessageDelayed(QUERY_DEVICE_STATE_OUT_TIME, apHandlerBean.getTimeout() * 1000);
        }
    }

    private void doQueryState() {
        L.i(TAG, "[thingApConfigTag] realQueryState");
        ApTcpBean apTcpBean = new ApTcpBean();
        apTcpBean.setReqType("query_netcfg_stat");
        // On a failed send, the timeout is cancelled and the callback is cleared before the
        // connect error is posted.
        boolean sendResult = sendEncryptedRequest(apTcpBean);
        L.i(TAG, "[thingApConfigTag] realQueryState sendResult = " + sendResult);
        if (!sendResult && null != stateCallback) {
            timeoutHandler.removeMessages(QUERY_DEVICE_STATE_OUT_TIME);
            IThingResultCallback<String> callback = stateCallback;
            stateCallback = null;
            timeoutHandler.post(() -> callback.onError(ERROR_CODE_DEVICE_CONNECT_TCP, "connect tls fail"));
        }
    }

    /**
     * Does nothing. Stopping the reader, cancelling timeouts and closing the channel happen in
     * destroy.
     */
    public void release() {
    }

}
