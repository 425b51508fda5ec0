/*
 * Runs LAN discovery and provisioning for one device, identified by a uuid, through a process-wide
 * singleton. startConfig stores the uuid, listener and application context. It then sends a
 * repeating JSON broadcast carrying the phone's Wi-Fi IP, starts listenUDP(7000) and registers
 * this object with dpppdpp.bdpdqbp() as both qpbdppq and qbdqpqq. onFind keeps the gwId of the
 * bean whose uuid matches and hands that bean to addHgw. onDevUpdate then matches by gwId or uuid,
 * ends discovery once the device is online and forwards the state to the listener;
 * sendSecurityConfig also targets that uuid, so startConfig must run first.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.sdk.hardware.bean.HResponse;
import com.calverex.sdk.hardware.dpppdpp;
import com.calverex.sdk.hardware.enums.FrameTypeEnum;
import com.calverex.sdk.hardware.qbdqpqq;
import com.calverex.sdk.hardware.qpbdppq;
import com.calverex.sdk.hardware.qqpbpdq;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.ThingNetworkInterface;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.interior.hardware.IDeviceHardwareFindListener;
import com.calverex.smart.interior.hardware.IThingAPSLConfigListener;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApSlConfigManager implements IDeviceHardwareFindListener,
        qpbdppq, qbdqpqq {

    private final AtomicBoolean finished = new AtomicBoolean(false);

    private String gwId;
    /**
     * Handle of the running broadcast; -1 means none, and only positive values are ever passed to
     * stopBroadcast.
     */
    private int broadcastId = -1;

    /**
     * Set by startConfig and read by onFind, onDevUpdate and sendSecurityConfig; it stays null
     * until startConfig runs.
     */
    private String targetUuid;

    private IThingAPSLConfigListener listener;
    /**
     * Weak, so holding the singleton does not keep the context alive; startDiscovery skips
     * startService if the context has been collected.
     */
    private WeakReference<Context> contextRef;


    public static class InstanceHolder {
        /**
         * Created once, when getInstance first touches this holder class.
         */
        private static final ApSlConfigManager INSTANCE = new ApSlConfigManager();
    }

    public static ApSlConfigManager getInstance() {
        return ApSlConfigManager.InstanceHolder.INSTANCE;
    }

    // Formats the little-endian Wi-Fi IP address as a dotted string
    private static String getLocalIp(Context context) {
        int ip = getWifiIpAddress(context);
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                ((ip >> 24) & 0xFF);
    }

    private static int getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.
                getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return 0;
        }
        @SuppressLint("MissingPermission")
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return 0;
        }
        return wifiInfo.getIpAddress();
    }

    private void stopDiscovery() {
        // Only the qpbdppq registration is removed here, while stopAll removes both.
        if (broadcastId > 0) {
            ThingNetworkInterface.stopBroadcast(broadcastId);
        }
        ThingNetworkInterface.shutDownUDPListen(7000);
        dpppdpp.bdpdqbp().pdqppqb((qpbdppq) this);
    }

    private void startDiscovery() {
        L.i("ThingApSLConfig", "[registerAndListenerDiscoverBroadcast] ThingApSlConfig called");
        JSONObject broadData = new JSONObject();
        broadData.put("ip", getLocalIp(ThingBaseSdk.getApplication()));
        broadData.put("from", "app");
        // The payload is a JSON object with "ip" and "from" keys, sent as the platform's
        // default-charset bytes.
        sendBroadcastData(broadData.toJSONString().getBytes());
        Context context = contextRef.get();
        if (context != null) {
            dpppdpp.bdpdqbp().startService(context);
        }
        ThingNetworkInterface.listenUDP(7000);
        dpppdpp.bdpdqbp().bdpdqbp((qpbdppq) this);
        dpppdpp.bdpdqbp().bdpdqbp((qbdqpqq) this);
    }

    @SuppressLint("ThingThreadUsage")
    private void sendBroadcastData(byte[] broadDataByte) {
        L.i("ThingApSLConfig", "[startSendData]");
        String address;
        try {
            address = broadcastAddress(ThingSmartSdk.getApplication()) != null
                    ? broadcastAddress(ThingSmartSdk.getApplication()).getHostAddress()
                    : "255.255.255.255";
        } catch (UnknownHostException e) {
            e.printStackTrace();
            address = "255.255.255.255";
        }
        // A new broadcast replaces any running one, so repeated calls never leave two broadcasts
        // going.
        if (broadcastId > 0) {
            ThingNetworkInterface.stopBroadcast(broadcastId);
        }
        // The value 7000 matches the one given to listenUDP and shutDownUDPListen.
        broadcastId = ThingNetworkInterface.sendBroadcast(
                address,
                7000,
                500,
                broadDataByte,
                FrameTypeEnum.APP_SEND_BROADCAST.getType(),
                ThingNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5.getVersion(),
                0L
        );
    }

    public void stopAll() {
        if (broadcastId > 0) {
            ThingNetworkInterface.stopBroadcast(broadcastId);
        }
        ThingNetworkInterface.shutDownUDPListen(7000);
        dpppdpp.bdpdqbp().pdqppqb((qpbdppq) this);
        dpppdpp.bdpdqbp().pdqppqb((qbdqpqq) this);
    }

    // Directed broadcast address of the current Wi-Fi subnet, or the limited broadcast address as fallback
    private static InetAddress broadcastAddress(Context context) throws UnknownHostException {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return InetAddress.getByName("255.255.255.255");
        }
        DhcpInfo dhcp = wifi.getDhcpInfo();
        if (dhcp == null) {
            return InetAddress.getByName("255.255.255.255");
        }

        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        // A zero mask would make every bit of the result set, so the limited broadcast address is
        // returned directly.
        if (dhcp.netmask == 0) {
            return InetAddress.getByName("255.255.255.255");
        }
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        }
        return InetAddress.getByAddress(quads);
    }

    @Override
    public void onDevResponse(HResponse hResponse) {

    }

    public void sendSecurityConfig(String initKey, String securityConfig, String token) {
        L.i("ThingApSLConfig", "[sendApSecurityConfig] initKey received");
        // put replaces any "token" already in the config. WriteMapNullValue keeps keys whose value
        // is null in the serialized text.
        JSONObject securityConfigJson = JSON.parseObject(securityConfig);
        securityConfigJson.put("token", token);
        String securityConfigStr = JSON.toJSONString(securityConfigJson, SerializerFeature.WriteMapNullValue);
        // Only the first 32 characters are used as the key; a shorter initKey throws
        // StringIndexOutOfBoundsException.
        String finalInitKey = initKey.substring(0, 32);
        int frameType = FrameTypeEnum.AP_CONFIG_SEND_SECURITY_INFO.getType();
        byte[] configData = ThingNetworkInterface.encryptGcmData(ThingNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5,
                frameType,
                securityConfigStr.getBytes(),
                finalInitKey);
        // The send is asynchronous, and both callbacks only log, so callers learn nothing of
        // failure from this method.
        dpppdpp.bdpdqbp().bdpdqbp(
                targetUuid,
                frameType,
                configData,
                new qqpbpdq() {
                    @Override
                    public void onError(String code, String error) {
                        L.e("ThingApSLConfig", "[sendApSecurityConfig] ThingApSLConfig error:" + code + ",msg:" + error);
                    }

                    @Override
                    public void onSuccess() {
                        L.i("ThingApSLConfig", "[sendApSecurityConfig] ThingApSLConfig send security config data success");
                    }
                });
    }

    @Override
    public void onDevUpdate(HgwBean hgwBean, boolean devOnLine) {
        // A device can match by the gwId stored in onFind or by the uuid given to startConfig.
        if (TextUtils.equals(hgwBean.getGwId(), gwId)
                || TextUtils.equals(hgwBean.getUuid(), targetUuid)) {
            // Discovery stops only for an online update, but the listener hears offline updates as
            // well.
            if (devOnLine) {
                stopDiscovery();
            }
            if (listener != null) {
                L.i("ThingApSLConfig", "[onDevUpdate] onDevUpdate:" + devOnLine);
                listener.onDevOnline(devOnLine);
            }
        }
    }

    @Override
    public void onFind(List<HgwBean> hgwBeanList) {
        if (hgwBeanList == null || hgwBeanList.isEmpty()) return;

        // The first bean with a matching uuid wins and the scan ends, so later duplicates are
        // ignored.
        for (HgwBean bean : hgwBeanList) {
            if (TextUtils.equals(targetUuid, bean.getUuid())) {
                gwId = bean.getGwId();
                L.i("ThingApSLConfig", "[onFind] get target device udp ad, start TCP connect");
                dpppdpp.bdpdqbp().addHgw(bean, 0L);
                return;
            }
        }
    }

    public void startConfig(Context context, String uuid, IThingAPSLConfigListener listener) {
        L.i("ThingApSLConfig", "[startConfigSecurityLevel] start registerAndListenerDiscoverBroadcast");
        // Storing the application context rather than the caller's keeps an Activity from being
        // held here.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.listener = listener;
        this.targetUuid = uuid;
        this.finished.set(false);
        startDiscovery();
    }

    public void stopConfig() {
        L.i("ThingApSLConfig", "[stopConfig]");
        // Removes both registrations and the broadcast, unlike the partial stop done when the
        // device comes online.
        stopAll();
    }
}
