/*
 * Drives the phone side of AP-mode device provisioning: device info reports arriving from the UDP
 * service are forwarded to the registered data callback on a new thread, while Wi-Fi list queries,
 * TCP reconnects and configuration resumes are sent to the shared executor. The Wi-Fi query and
 * reconnect both require a known device IP or capability bit 3 in capability2, and a Wi-Fi query
 * arms a timeout message on timeoutHandler. Acknowledgements go out as a UDP broadcast whose
 * handle is kept, so each new ack stops the previous one.
 */
package unnamed;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.hardware.bddqqbb;
import com.calverex.sdk.hardware.enums.FrameTypeEnum;
import com.calverex.smart.android.common.countrycode.CountryISOCodeUtil;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.ThingNetworkInterface;
import com.calverex.smart.android.device.callback.ApConfigUDPDataCallback;
import com.calverex.smart.android.hardware.bean.ThingFrame;
import com.calverex.smart.config.IThingAPConfig;
import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.bean.WiFiInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApConfigManager implements IThingAPConfig, bddqqbb {

    private int protocolVersion = ThingNetworkInterface.ProtocolVersion.DEFAULT.getVersion();

    /**
     * Holds -1 until the first ack broadcast; sendAckUpdate2 stops any positive handle before
     * starting a new broadcast, so at most one ack broadcast runs at a time.
     */
    private int broadcastHandle = -1;

    /**
     * When false, device info reports are dropped without reaching the callback.
     */
    private AtomicBoolean running2 = new AtomicBoolean();

    private Thread broadcastThread;

    //广播数据回调
    private ApConfigUDPDataCallback udpCallback;

    //本机WiFi列表回调
    private IThingResultCallback<List<WiFiInfoBean>> wifiListCallback;

    private ThingFrame frame;

    private int capability2;

    private String deviceIp;

    /**
     * Looked up once, when the manager is constructed.
     */
    private final String countryCode = CountryISOCodeUtil.INSTANCE.getCountryISOCode();

    @Override
    public void onApConfigDeviceInfoReport(int protocolVersion, String uuid) {
        if (!running2.get()) {
            return;
        }
        // Copying the field means the worker thread uses this same callback even if the field is
        // reassigned afterwards.
        ApConfigUDPDataCallback callback = udpCallback;
        if (callback == null) {
            return;
        }
        ThingNetworkInterface.ProtocolVersion version = ThingNetworkInterface.ProtocolVersion.getProtocolVersion(protocolVersion);
        L.i("ThingAPConfig", "[thingApConfigTag] receive AP device info from udp_service, protocolVersion:"+protocolVersion);
        // A fresh thread lets this report method return at once instead of waiting for the
        // callback to finish.
        new Thread(() -> reportDeviceInfo(callback, version, uuid), "thing_ap_config_device_info").start();
    }

    /**
     * 查询附近wifi列表
     *
     * @param bean
     * @param callback
     */
    public void queryWifiList(ApHandlerBean bean, IThingResultCallback<List<WiFiInfoBean>> callback) {
        if (TextUtils.isEmpty(deviceIp)) {
            L.e("ThingAPConfig", "[thingApConfigTag] queryWifiList ip is null");
            if (callback != null) callback.onError("10004", "no found device from AP");
            return;
        }
        // Without capability bit 3 the query fails with 10006 and no request is sent.
        if(!isCapabilityBit3Set(capability2)){
            L.e("ThingAPConfig", "[thingApConfigTag] queryWifiList cannot get wifi list");
            if (callback != null) callback.onError("10006", "no the Capability");
            return;
        }
        wifiListCallback = callback;
        // Clears a timeout left by an earlier query so it cannot fire during this one.
        timeoutHandler.removeMessages(1);
        ThingExecutor.getInstance().excutorDiscardPolicy(() -> reportApHandler(bean));
        // With a null callback no timeout is scheduled, since nobody would be told.
        if (wifiListCallback == null) {
            return;
        }
        // message 1 fires when the device does not answer within the timeout
        timeoutHandler.sendEmptyMessageDelayed(1, bean.getTimeout() * 1000L);
    }


    public void sendAckUpdate2(int recvProtocolVersion, String type) {
        L.i("ThingAPConfig", "[thingApConfigTag] ackUpdate version:" + recvProtocolVersion+", type:"+type);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("type", type);
        String strBuilder = JSON.toJSONString(object);
        int version = recvProtocolVersion;
        // Versions below 3.5 are raised to the pre-3.5 version; ackUpdate passes -1, so its acks
        // always use the pre-3.5 framing.
        if (recvProtocolVersion < ThingNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5.getVersion()) {
            version = ThingNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_BEFORE_3_5.getVersion();
        }
        if (broadcastHandle > 0) {
            ThingNetworkInterface.stopBroadcast(broadcastHandle);
        }
        // The returned handle replaces the old one so the next ack can stop this broadcast.
        broadcastHandle = ThingNetworkInterface.sendBroadcast("255.255.255.255", 6669, 500,
                strBuilder.getBytes(StandardCharsets.UTF_8),
                FrameTypeEnum.AP_CONFIG_ACK.type, version, getNetworkHandle());
    }

    public void reconnectTcp2(IResultCallback callback) {
        // Uses the same capability check and 10006 error as queryWifiList.
        if(!isCapabilityBit3Set(capability2)){
            L.e("ThingAPConfig", "[thingApConfigTag] reconnectTcp cannot reconnect");
            if (callback != null) callback.onError("10006", "no the Capability");
            return;
        }
        L.i("ThingAPConfig", "[thingApConfigTag] reconnectTcp");
        ThingExecutor.getInstance().excutorDiscardPolicy(() -> reconnectTcp(callback));
    }

    public void ackUpdate(String type) {
        L.i("ThingAPConfig","[thingApConfigTag] [ackUpdate] type:"+type);
        // The -1 version makes sendAckUpdate2 choose the pre-3.5 protocol.
        sendAckUpdate2(-1, type);
    }

    public int resumeApConfigWifi(ApHandlerBean bean) {
        L.i("ThingAPConfig","[thingApConfigTag] resumeAPConfigWifi");
        // Returns 1 without doing any work when the SSID is empty; 0 only means the work was
        // queued, not that configuration succeeded.
        if (TextUtils.isEmpty(bean.getSsid())) {
            L.i("ThingAPConfig","[thingApConfigTag] resumeAPConfigWifi ssid is null");
            return 1;
        }
        ThingExecutor.getInstance().excutorDiscardPolicy(() -> applyApConfig(bean));
        return 0;
    }

}
