/*
 * Drives AP-mode device provisioning over UDP. The start methods reset the shared run flags and
 * serialize the Wi-Fi credentials, the token and, in one path, static-IP settings to JSON. That
 * JSON is wrapped in an AP_CONFIG frame stored in the frame field, and the methods then call
 * sendUdpAdvertisement. Every start method except startUdpConfig alone also calls buildUdpReceiver
 * with a hardware listener. UdpSender is the repeating send loop: it reads the shared frame and
 * protocol settings through static accessors on the outer class. The frame must be set before
 * sending starts, because every packet is built from it.
 */
package unnamed;
import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.sdk.hardware.bddqqbb;
import com.calverex.sdk.hardware.dbqqppp;
import com.calverex.sdk.hardware.enums.FrameTypeEnum;
import com.calverex.smart.android.common.countrycode.CountryISOCodeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.ThingNetworkInterface;
import com.calverex.smart.android.hardware.bean.ThingFrame;
import com.calverex.smart.config.IThingAPConfig;
import com.calverex.smart.config.bean.APConfigBeanUDP;
import com.calverex.smart.config.bean.APConfigBeanUDPIP;
import com.calverex.smart.interior.hardware.IDeviceActivatorConfigListener;
import com.calverex.smart.interior.hardware.IDeviceHardwareConfigListener;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AP配网
 */
public class ApConfigManager implements IThingAPConfig, bddqqbb {

    /**
     * Shared between the start methods and UdpSender, and replaced by each start call; UdpSender
     * encodes it once when its run begins.
     */
    private ThingFrame frame;

    private Thread broadcastThread;

    private ApConfigSession apConfigSession;

    /**
     * Reset to 1 by every start method except startUdpConfig, which leaves it as it is.
     */
    private AtomicInteger messageCounter = new AtomicInteger();

    /**
     * Set true, with active set false, at each full start before any sending is triggered.
     */
    private AtomicBoolean running2 = new AtomicBoolean();

    private int protocolVersion = ThingNetworkInterface.ProtocolVersion.DEFAULT.getVersion();

    private int retryCount = -1;

    private AtomicBoolean active = new AtomicBoolean(false);

    private boolean encryptionEnabled = false;

    /**
     * Looked up once per instance at construction; an empty result means no ccode is added to the
     * UDP payload.
     */
    private final String countryCode = CountryISOCodeUtil.INSTANCE.getCountryISOCode();

    private String ssid, password, token;

    private long networkHandle;

    private Map<String, Object> extraParams;

    private IDeviceActivatorConfigListener activatorListener;

    public void startStaticIpConfig(Context context, ApConfigSession apConfigSession) {
        L.i("ThingAPConfig", "[startConfig] start staticIP config");
        messageCounter.set(1);
        running2.set(true);
        active.set(false);
        // Only the static-IP path turns this on; startConfigWithListener turns it off again.
        encryptionEnabled = true;
        activatorListener = apConfigSession.getActivatorListener();
        this.apConfigSession = apConfigSession;
        token = apConfigSession.getToken();
        extraParams = apConfigSession.getExtraParams();
        APConfigBeanUDPIP apConfigBeanUDPIP = new APConfigBeanUDPIP();
        // Blank or null ssid, password, mask, gateway and dns become empty strings, so they
        // serialize as "" rather than null. The ip is copied unchanged, and with WriteMapNullValue
        // a null ip is still written as a key with a null value.
        if (TextUtils.isEmpty(this.apConfigSession.getSsid())) {
            apConfigBeanUDPIP.setSsid("");
        } else {
            apConfigBeanUDPIP.setSsid(this.apConfigSession.getSsid());
        }
        if (TextUtils.isEmpty(this.apConfigSession.getPassword())) {
            apConfigBeanUDPIP.setPasswd("");
        } else {
            apConfigBeanUDPIP.setPasswd(this.apConfigSession.getPassword());
        }
        apConfigBeanUDPIP.setToken(token);
        APConfigBeanUDPIP.StaticIPInfo staticIPInfo = new APConfigBeanUDPIP.StaticIPInfo();
        staticIPInfo.setIp(this.apConfigSession.getIp());
        if (TextUtils.isEmpty(this.apConfigSession.getMask())) {
            staticIPInfo.setMask("");
        } else {
            staticIPInfo.setMask(this.apConfigSession.getMask());
        }
        if (TextUtils.isEmpty(this.apConfigSession.getGateway())) {
            staticIPInfo.setGw("");
        } else {
            staticIPInfo.setGw(this.apConfigSession.getGateway());
        }
        if (TextUtils.isEmpty(this.apConfigSession.getDns())) {
            staticIPInfo.setDns("");
        } else {
            staticIPInfo.setDns(this.apConfigSession.getDns());
        }
        apConfigBeanUDPIP.setStaticIP(staticIPInfo);
        frame = dbqqppp.bdpdqbp(FrameTypeEnum.AP_CONFIG.type, JSON.toJSONString(apConfigBeanUDPIP, SerializerFeature.WriteMapNullValue));
        sendUdpAdvertisement(context);
        // The receiver gets the session's hardware listener, while activatorListener was already
        // taken from the same session above.
        buildUdpReceiver(context, false, apConfigSession.getHardwareListener());
    }

    /**
     * 开始配网
     *
     * @param ssid
     * @param password
     * @param token     配网的凭证
     */
    public void startUdpConfig(Context context, String ssid, String password, String token) {
        // Stores the credentials and sends without resetting messageCounter, running2 or active,
        // and without starting a receiver; startConfigWithListener adds those. A null ssid or
        // password is not replaced, so it serializes as a null value.
        L.i("ThingAPConfig", "[startConfig] 1");
        this.ssid = ssid;
        this.password = password;
        this.token = token;
        APConfigBeanUDP apConfigBeanUDP = new APConfigBeanUDP();
        apConfigBeanUDP.setSsid(ssid);
        apConfigBeanUDP.setPasswd(password);
        apConfigBeanUDP.setToken(token);
        if (!TextUtils.isEmpty(countryCode)) {
            apConfigBeanUDP.setCcode(countryCode);
        }
        frame = dbqqppp.bdpdqbp(FrameTypeEnum.AP_CONFIG.type, JSON.toJSONString(apConfigBeanUDP, SerializerFeature.WriteMapNullValue));
        sendUdpAdvertisement(context);
    }

    public void startConfigWithListener(final Context context, String ssid, String password, String token, IDeviceHardwareConfigListener listener) {
        L.i("ThingAPConfig", "[thingApConfigTag] [startConfig] 2");
        // The flags are reset before startUdpConfig so they are fresh before any sending begins.
        messageCounter.set(1);
        running2.set(true);
        active.set(false);
        encryptionEnabled = false;
        startUdpConfig(context, ssid, password, token);
        buildUdpReceiver(context, false, listener);
    }

    public void startConfigWithActivator(Context context, String ssid, String password, String token, IDeviceHardwareConfigListener listener, IDeviceActivatorConfigListener activatorConfigListener) {
        L.i("ThingAPConfig", "[thingApConfigTag] [startConfig] 3");
        // Assigned before delegating so it is already set when the receiver is built.
        activatorListener = activatorConfigListener;
        startConfigWithListener(context, ssid, password, token, listener);
    }

    /**
     * Sends one prebuilt packet repeatedly to port 6669 of localIp, pausing intervalMs between
     * sends; with intervalMs 500, for example, about two packets go out each second until the stop
     * check ends the loop.
     */
    public class UdpSender implements Runnable {

        private final String localIp;

        private final Network network;

        private final long intervalMs;

        public UdpSender(String localIp, Network network, long intervalMs) {
            this.localIp = localIp;
            this.network = network;
            this.intervalMs = intervalMs;
        }

        @Override
        public void run() {
            // Without a target address nothing is sent and no socket is opened.
            if (TextUtils.isEmpty(localIp)) {
                L.e("ThingAPConfig", "[thingApConfigTag] local IP is null");
                return;
            }
            L.i("ThingAPConfig", "[thingApConfigTag] SendUDPPacket");
            DatagramSocket datagramSocket = null;
            try {
                try {
                    byte[] encode;
                    // The payload is encoded once, before the loop: either frame.data encrypted
                    // with GCM under the current protocol version, or the whole frame passed
                    // through dbqqppp.bdpdqbp.
                    if (ApConfigManager.useGcmEncryption(ApConfigManager.this)) {
                        L.i("ThingAPConfig", "[thingApConfigTag] encryptGcmDataForApConfig");
                        encode = ThingNetworkInterface.encryptGcmDataForApConfig(ThingNetworkInterface.ProtocolVersion.getProtocolVersion(ApConfigManager.getProtocolVersion(ApConfigManager.this)), ApConfigManager.getFrame(ApConfigManager.this).data);
                    } else {
                        L.i("ThingAPConfig", "[thingApConfigTag] encode");
                        encode = dbqqppp.bdpdqbp(ApConfigManager.getFrame(ApConfigManager.this));
                    }
                    DatagramSocket datagramSocket2 = new DatagramSocket();
                    datagramSocket = datagramSocket2;
                    Network network = this.network;
                    // Binding sends the packets over the given network instead of the system
                    // default; a null network leaves the socket unbound.
                    if (network != null) {
                        network.bindSocket(datagramSocket2);
                    }
                    DatagramPacket datagramPacket = new DatagramPacket(encode, encode.length, new InetSocketAddress(this.localIp, 6669));
                    while (true) {
                        // The stop check runs before each send, so a stop during a sleep prevents
                        // the next packet. isRunning reads the running field, which
                        // sendUdpAdvertisement clears and stopApConfigFlow sets true.
                        if (ApConfigManager.isRunning(ApConfigManager.this)) {
                            break;
                        }
                        L.i("ThingAPConfig", "[thingApConfigTag] 3.0 send msg");
                        datagramSocket2.send(datagramPacket);
                        datagramSocket2.setReuseAddress(true);
                        try {
                            Thread.sleep(this.intervalMs);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                } catch (Exception e2) {
                    // Any failure while encoding, opening or sending ends the loop after logging,
                    // and this method does not retry.
                    L.i("ThingAPConfig", "[thingApConfigTag] SendUDPPacket exception:" + e2.getMessage());
                    e2.printStackTrace();
                }
            } finally {
                // the socket is released whenever the send loop ends
                if (datagramSocket != null) {
                    datagramSocket.close();
                }
            }
        }


    }

}
