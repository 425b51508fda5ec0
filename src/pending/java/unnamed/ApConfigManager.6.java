/*
 * Runs the phone side of access-point provisioning for a device over the local network.
 * buildUdpReceiver registers a UDP callback and a TCP callback with ThingNetworkInterface and then
 * opens the UDP listener. When a device reports its info, the callback parses it, checks that the
 * report is current and the first one, and builds a JSON payload in one of three shapes: 4G
 * gateway, static IP, or plain. It writes that payload and a frame type into the shared frame,
 * then starts the matching forward step. The callbacks read and write manager state only through
 * ApConfigManager's static accessors, so that state stays shared across threads and calls.
 */
package unnamed;

import android.content.Context;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.hardware.bddqqbb;
import com.calverex.sdk.hardware.dpppdpp;
import com.calverex.sdk.hardware.enums.FrameTypeEnum;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.countrycode.CountryISOCodeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.device.ThingNetworkBinder;
import com.calverex.smart.android.device.ThingNetworkInterface;
import com.calverex.smart.android.device.callback.ApConfigUDPDataCallback;
import com.calverex.smart.android.device.callback.IApConfigTcpCallback;
import com.calverex.smart.android.hardware.bean.ThingFrame;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.config.IThingAPConfig;
import com.calverex.smart.config.bean.APConfigBeanUDP;
import com.calverex.smart.config.bean.APConfigBeanUDP4G;
import com.calverex.smart.config.bean.APConfigBeanUDPIP;
import com.calverex.smart.config.bean.Hgw2Bean;
import com.calverex.smart.interior.hardware.IDeviceActivatorConfigListener;
import com.calverex.smart.interior.hardware.IDeviceHardwareConfigListener;
import com.calverex.smart.sdk.ThingBaseSdk;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Provisioning manager that implements both IThingAPConfig and bddqqbb. Its fields carry the state
 * of one provisioning attempt, which the anonymous callback in buildUdpReceiver reads and writes
 * through static accessors. The build method must run before any device report can be handled,
 * because it is what registers the callbacks.
 */
public class ApConfigManager implements IThingAPConfig, bddqqbb {
    private ThingFrame frame;
    /**
     * On Android a multicast lock lets the app receive multicast and broadcast packets that Wi-Fi
     * would otherwise filter out. buildUdpReceiver acquires it only when a WifiManager is
     * available.
     */
    private WifiManager.MulticastLock multicastLock;
    /**
     * Holds the anonymous callback that buildUdpReceiver creates and registers with
     * ThingNetworkInterface as an AP config result callback.
     */
    private ApConfigUDPDataCallback udpCallback;
    private IDeviceActivatorConfigListener activatorListener;
    private Timer timer;
    /**
     * Holds a TcpConfigCallback built with the 4G-gateway flag; buildUdpReceiver installs it with
     * setTcpApConfigCallback.
     */
    private IApConfigTcpCallback tcpCallback;

    private AtomicInteger messageCounter = new AtomicInteger();

    private APConfigBeanUDP udpConfig;
    private APConfigBeanUDPIP udpIpConfig;

    private static volatile ApConfigManager instance;

    private String deviceIp;

    private int capability;
    private int capability2;
    private String apName;
    private String apUsername;
    private String apPassword;
    private String token;
    private String token2;

    private AtomicBoolean running2 = new AtomicBoolean();

    private Map<String, Object> extraParams;
    private int protocolVersion = ThingNetworkInterface.ProtocolVersion.DEFAULT.getVersion();
    private int retryCount = 0;
    private AtomicBoolean active = new AtomicBoolean(false);
    private boolean encryptionEnabled = false;
    /**
     * Read once, when the manager is constructed. A later change in locale or SIM country is
     * therefore not seen by this instance. The UDP payloads copy it into ccode only when it is
     * non-empty.
     */
    private final String countryCode = CountryISOCodeUtil.INSTANCE.getCountryISOCode();

    /**
     * The static-IP payload reads its ssid, password, token, ip, mask, gateway and dns values from
     * the ApConfigSession that getApConfigSession returns.
     */
    private ApConfigSession apConfigSession;

    private volatile boolean running;
    private Thread sendThread;
    private Thread broadcastThread;

    /**
     * Wires up the receive path for AP provisioning and then starts listening. It builds the UDP
     * callback, acquires the multicast lock, builds the TCP callback, registers both callbacks,
     * loads the security content, sets the debug flag, hands this manager to dpppdpp, and only
     * then calls listenUDP. Because the handlers are installed before the port opens, the first
     * datagram already has somewhere to go. context must not be null, since the WifiManager lookup
     * calls context.getApplicationContext() directly. is4GGateWay fixes for the whole attempt
     * which payload shape and frame type are used.
     */
    private void buildUdpReceiver(Context context, boolean is4GGateWay, IDeviceHardwareConfigListener hardwareConfigListener) {
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        L.i("ThingAPConfig", "[thingApConfigTag] buildUDPReceiver, isGateway4G:" + is4GGateWay);
        // The callback handles two kinds of event. A device-info report drives payload building
        // and forwarding; a config result is passed on to hardwareConfigListener. It captures
        // context, is4GGateWay and hardwareConfigListener from the enclosing call.
        udpCallback = new ApConfigUDPDataCallback() {

            // Turns a native network handle into an Android Network by asking ThingNetworkBinder
            // with the application context. It is the resolver handed to ThingNetworkBinder.init
            // further down, so the binder calls it whenever it needs the Network for a handle.
            private static Network findNetwork(long networkHandle) {
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                return ThingNetworkBinder.findNetworkByHandle(ThingBaseSdk.getApplication(), networkHandle);
            }

            // Turns one device report into a payload that is ready to send. The report is ignored
            // unless this callback is still the manager's current one and the pending flag is set.
            // For protocol 3.5 and above, the JSON is parsed into Hgw2Bean and must carry a
            // non-empty IP. Only the report that moves the sequence counter from 1 to 2 is acted
            // on. After that, the payload is chosen as 4G, static IP or plain, the frame is
            // filled, a forward step is started, and the AP type is reported.
            @Override
            public void OnApConfigDeviceInfoReportCallback(ThingNetworkInterface.ProtocolVersion protocolVersion, String str) {
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                L.i("ThingAPConfig", "[thingApConfigTag] OnApConfigDeviceInfoReportCallback protocolVersion:" + protocolVersion.getVersion() + ", udpData:" + str);
                // The guard has two parts. The first compares getDataCallback with this, so a
                // callback replaced by a later build does nothing. The second requires the pending
                // flag to be true. Reports that fail either part fall through to the ignore log at
                // the end.
                if (ApConfigManager.getDataCallback(ApConfigManager.this) == this && ApConfigManager.getPendingFlag(ApConfigManager.this).get()) {
                    Hgw2Bean hgw2Bean = null;
                    // The parse and IP check run only for protocol 3.5 and above. Below that,
                    // hgw2Bean stays null. The encrypted branch below reads hgw2Bean's fields, so
                    // that branch depends on the parse having run. Bad JSON, a null result or an
                    // empty IP all end the callback without touching any state.
                    if (context != null && protocolVersion.getVersion() >= ThingNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5.getVersion()) {
                        try {
                            hgw2Bean = JSON.parseObject(str, Hgw2Bean.class);
                            if (hgw2Bean == null || TextUtils.isEmpty(hgw2Bean.getIp())) {
                                L.e("ThingAPConfig", "[thingApConfigTag] invalid AP device info, ignore");
                                return;
                            }
                        } catch (Exception exception) {
                            L.e("ThingAPConfig", "[thingApConfigTag] parse AP device info error: " + exception.getMessage());
                            return;
                        }
                    }
                    // AP type: 1 old config, 2 TLS, 3 PSK
                    int apType = 1;
                    // compareAndSet makes the configuration run at most once per attempt. Suppose
                    // two reports arrive back to back. The first finds 1, moves the counter to 2
                    // and goes on. The second finds 2, fails the swap and skips straight to the
                    // return. A counter that is at any value other than 1 also skips.
                    if (ApConfigManager.getSeqCounter(ApConfigManager.this).compareAndSet(1, 2)) {
                        ApConfigManager.setProtocolVersion(ApConfigManager.this, protocolVersion.getVersion());
                        if (context != null && ApConfigManager.isEncryptedApProtocol(ApConfigManager.this)) {
                            L.i("ThingAPConfig", "[thingApConfigTag] [" + "OnApConfigDeviceInfoReportCallback] new encrypt ap 3.5 above");
                            L.i("ThingAPConfig", "[thingApConfigTag] call checkAPI.");
                            // The static-IP payload is chosen when isLogEnabled is true. If the
                            // device's staticIP field is anything other than 1, the device cannot
                            // take a static IP. The failure is then posted to the handler and the
                            // callback stops, so no frame is filled, no forward step runs and no
                            // AP type is reported.
                            if (ApConfigManager.isLogEnabled(ApConfigManager.this) && 1 != hgw2Bean.staticIP) {
                                L.w("ThingAPConfig", "[thingApConfigTag] Device does not support static IP configuration.");
                                ApConfigManager.getHandler(ApConfigManager.this).post(() -> this.onStaticIpNotSupported());
                                return;
                            }
                            // When closePSKConfig returns true, sl is forced to -1. This happens
                            // before setState2 reads getSl, so the value the manager stores is -1,
                            // not the value the device sent.
                            if (ThingSmartNetWork.closePSKConfig()) {
                                L.e("ThingAPConfig", "[thingApConfigTag] [" + "OnApConfigDeviceInfoReportCallback" + "] ThingSmartNetWork closePSKConfig!!! SL use :-1 !!!");
                                hgw2Bean.setSl(-1);
                            }
                            // Looks up the network handle that reaches the device's reported IP
                            // and stores it through setStartTime before the binder is initialised.
                            long networkHandle = ApConfigManager.findApNetworkHandle(ThingBaseSdk.getApplication(), hgw2Bean.getIp());
                            ApConfigManager.setStartTime(ApConfigManager.this, networkHandle);
                            ThingNetworkBinder.findNetworkByHandle(ThingBaseSdk.getApplication(), 100L);
                            // Initialises the shared ThingNetworkBinder with two things: the
                            // findNetwork resolver above and a log provider whose two methods pass
                            // tag and content through unchanged.
                            ThingNetworkBinder.getInstance().init(networkId -> findNetwork(networkId), new ThingNetworkBinder.ILogProvider() {

                                // Passes tag and content unchanged to L.e.
                                @Override
                                public void e(String tag, String content) {
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    L.e(tag, content);
                                }

                                // Passes tag and content unchanged to L.i.
                                @Override
                                public void i(String tag, String content) {
                                    Tracer.mark();
                                    Tracer.mark();
                                    Tracer.mark();
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark(0);
                                    Tracer.mark(0);
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    L.i(tag, content);
                                    Tracer.mark();
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark();
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark();
                                    Tracer.mark(0);
                                    Tracer.mark();
                                    Tracer.mark();
                                    Tracer.mark(0);
                                }
                            });
                            // The device IP and CombosFlag are stored on the manager. hasQueryWifi
                            // reads that same CombosFlag further down to pick the forward step.
                            ApConfigManager.setDeviceIp(ApConfigManager.this, hgw2Bean.getIp());
                            ApConfigManager.setMode(ApConfigManager.this, hgw2Bean.CombosFlag);
                            // A new config type builds and sends a payload. Any other type goes
                            // through initWithContext instead, and apType stays at 1 for the
                            // report.
                            if (ApConfigManager.isNewConfigType(ApConfigManager.this, hgw2Bean.getApConfigType())) {
                                L.i("ThingAPConfig", "[thingApConfigTag] new config");
                                ApConfigManager.setState2(ApConfigManager.this, hgw2Bean.getSl());
                                // Always created, but only filled and serialised on the 4G path.
                                // The other two paths leave it unused.
                                APConfigBeanUDP4G aPConfigBeanUDP4G = new APConfigBeanUDP4G();
                                // The 4G bean's apn, oper, username, password and token fields
                                // each come from the manager accessor paired with them here. These
                                // pairings are exactly what the device receives.
                                if (is4GGateWay) {
                                    aPConfigBeanUDP4G.setApn(ApConfigManager.getDeviceId(ApConfigManager.this));
                                    aPConfigBeanUDP4G.setOper(ApConfigManager.getSsid(ApConfigManager.this));
                                    aPConfigBeanUDP4G.setUsername(ApConfigManager.getToken(ApConfigManager.this));
                                    aPConfigBeanUDP4G.setPassword(ApConfigManager.getDeviceName(ApConfigManager.this));
                                    aPConfigBeanUDP4G.setToken(ApConfigManager.getPassword(ApConfigManager.this));
                                } else if (ApConfigManager.isLogEnabled(ApConfigManager.this)) {
                                    ApConfigManager.setUdpIpConfig(ApConfigManager.this, new APConfigBeanUDPIP());
                                    if (!TextUtils.isEmpty(ApConfigManager.getApConfigSession(ApConfigManager.this).getSsid())) {
                                        ApConfigManager.getUdpIpConfig(ApConfigManager.this).setSsid(ApConfigManager.getApConfigSession(ApConfigManager.this).getSsid());
                                    }
                                    if (!TextUtils.isEmpty(ApConfigManager.getApConfigSession(ApConfigManager.this).getPassword())) {
                                        ApConfigManager.getUdpIpConfig(ApConfigManager.this).setPasswd(ApConfigManager.getApConfigSession(ApConfigManager.this).getPassword());
                                    }
                                    ApConfigManager.getUdpIpConfig(ApConfigManager.this).setToken(ApConfigManager.getApConfigSession(ApConfigManager.this).getToken());
                                    if (!TextUtils.isEmpty(ApConfigManager.getCountryCode(ApConfigManager.this))) {
                                        ApConfigManager.getUdpIpConfig(ApConfigManager.this).setCcode(ApConfigManager.getCountryCode(ApConfigManager.this));
                                    }
                                    APConfigBeanUDPIP.StaticIPInfo staticIPInfo = new APConfigBeanUDPIP.StaticIPInfo();
                                    staticIPInfo.setIp(ApConfigManager.getApConfigSession(ApConfigManager.this).getIp());
                                    staticIPInfo.setMask(ApConfigManager.getApConfigSession(ApConfigManager.this).getMask());
                                    staticIPInfo.setGw(ApConfigManager.getApConfigSession(ApConfigManager.this).getGateway());
                                    staticIPInfo.setDns(ApConfigManager.getApConfigSession(ApConfigManager.this).getDns());
                                    ApConfigManager.getUdpIpConfig(ApConfigManager.this).setStaticIP(staticIPInfo);
                                } else {
                                    // Plain path. Ssid is taken from getIpAddress, passwd from
                                    // getDeviceName and token from getPassword. The country code
                                    // is copied only when non-empty.
                                    ApConfigManager.setUdpConfig(ApConfigManager.this, new APConfigBeanUDP());
                                    ApConfigManager.getUdpConfigBean(ApConfigManager.this).setSsid(ApConfigManager.getIpAddress(ApConfigManager.this));
                                    if (!TextUtils.isEmpty(ApConfigManager.getCountryCode(ApConfigManager.this))) {
                                        ApConfigManager.getUdpConfigBean(ApConfigManager.this).setCcode(ApConfigManager.getCountryCode(ApConfigManager.this));
                                    }
                                    ApConfigManager.getUdpConfigBean(ApConfigManager.this).setPasswd(ApConfigManager.getDeviceName(ApConfigManager.this));
                                    ApConfigManager.getUdpConfigBean(ApConfigManager.this).setToken(ApConfigManager.getPassword(ApConfigManager.this));
                                }
                                // A capability of zero or more selects PSK (type 3) and attaches a
                                // reg object. The options map is looked up with the capability as
                                // a decimal string, so capability 2 reads key "2". A String value
                                // is parsed into a JSON object. A missing map or missing key gives
                                // an empty JSONObject. A negative capability selects TLS (type 2)
                                // and attaches no reg.
                                if (ApConfigManager.getCapability(ApConfigManager.this) >= 0) {
                                    ApConfigManager.setProductKey(ApConfigManager.this, hgw2Bean.getUuid());
                                    L.i("ThingAPConfig", "[thingApConfigTag] SL pares:" + ApConfigManager.getCapability(ApConfigManager.this) + ",uuid:" + ApConfigManager.getPassword2(ApConfigManager.this));
                                    Object reg = null;
                                    Map<String, Object> map = ApConfigManager.getOptions(ApConfigManager.this);
                                    if (map != null) {
                                        reg = map.get(String.valueOf(ApConfigManager.getCapability(ApConfigManager.this)));
                                        if (reg instanceof String) {
                                            reg = JSON.parseObject((String) reg);
                                        }
                                    }
                                    if (reg == null) {
                                        reg = new com.alibaba.fastjson.JSONObject();
                                    }
                                    // reg goes onto whichever bean the path above built. Each path
                                    // serialises only its own bean, so reg must be placed on that
                                    // same bean.
                                    if (is4GGateWay) {
                                        aPConfigBeanUDP4G.setReg(reg);
                                    } else if (ApConfigManager.isLogEnabled(ApConfigManager.this)) {
                                        ApConfigManager.getUdpIpConfig(ApConfigManager.this).setReg(reg);
                                    } else {
                                        ApConfigManager.getUdpConfigBean(ApConfigManager.this).setReg(reg);
                                    }
                                    L.i("ThingAPConfig", "[thingApConfigTag] configApType ApTypeEnum.AP_PSK");
                                    apType = 3;
                                } else {
                                    L.i("ThingAPConfig", "[thingApConfigTag] configApType ApTypeEnum.AP_TLS");
                                    apType = 2;
                                }
                                L.i("ThingAPConfig", "[thingApConfigTag] configApType:" + apType);
                                // Serialises the chosen bean to JSON and stores its bytes as the
                                // frame data. getBytes() with no argument uses the platform
                                // default charset.
                                if (is4GGateWay) {
                                    ApConfigManager.getFrame(ApConfigManager.this).setData(JSON.toJSONString(aPConfigBeanUDP4G).getBytes());
                                } else if (ApConfigManager.isLogEnabled(ApConfigManager.this)) {
                                    ApConfigManager.getFrame(ApConfigManager.this).setData(JSON.toJSONString(ApConfigManager.getUdpIpConfig(ApConfigManager.this)).getBytes());
                                } else {
                                    ApConfigManager.getFrame(ApConfigManager.this).setData(JSON.toJSONString(ApConfigManager.getUdpConfigBean(ApConfigManager.this)).getBytes());
                                }
                                // 4G and static-IP paths set the frame type here. The plain path
                                // leaves the frame's type as it already was.
                                if (is4GGateWay) {
                                    ApConfigManager.getFrame(ApConfigManager.this).setType(FrameTypeEnum.AP_CONFIG_4G_GATEWAY.type);
                                } else if (ApConfigManager.isLogEnabled(ApConfigManager.this)) {
                                    ApConfigManager.getFrame(ApConfigManager.this).setType(FrameTypeEnum.AP_CONFIG.type);
                                }
                                // CombosFlag decides the forward step. When hasQueryWifi is true,
                                // 4G uses forwardIpPort with the 4G frame type and the others use
                                // forwardIp. When it is false, 4G starts forwardIpPortTask and
                                // then canConnectTls, while the others use forwardSsid.
                                if (ApConfigManager.hasQueryWifi(ApConfigManager.this, hgw2Bean.CombosFlag)) {
                                    L.i("ThingAPConfig", "[thingApConfigTag] hasQueryWifi");
                                    if (is4GGateWay) {
                                        ApConfigManager.forwardIpPort(ApConfigManager.this, hgw2Bean.getIp(), FrameTypeEnum.AP_CONFIG_4G_GATEWAY.type);
                                    } else {
                                        ApConfigManager.forwardIp(ApConfigManager.this, hgw2Bean.getIp());
                                    }
                                } else if (is4GGateWay) {
                                    ApConfigManager.forwardIpPortTask(ApConfigManager.this, hgw2Bean.getIp(), FrameTypeEnum.AP_CONFIG_4G_GATEWAY.type);
                                    ApConfigManager.canConnectTls(ApConfigManager.this, hgw2Bean.getIp());
                                } else {
                                    ApConfigManager.forwardSsid(ApConfigManager.this, hgw2Bean.getIp());
                                }
                            } else {
                                L.i("ThingAPConfig", "[thingApConfigTag] old config, no security ap active");
                                ApConfigManager.initWithContext(ApConfigManager.this, context);
                            }
                            // The AP type and the raw report string are reported for both new and
                            // old config. A report that stopped early because static IP is not
                            // supported never reaches this call.
                            ApConfigManager.reportApConfigType(ApConfigManager.this, apType, str);
                        }
                    }
                    // Returns after any report that passed the guard, so the ignore log below is
                    // written only for inactive or stale callbacks.
                    return;
                }
                L.i("ThingAPConfig", "[thingApConfigTag] ignore inactive or stale AP device info callback");
            }

            // Reports failure code "10010" through onDevConfigResult. It runs on the manager's
            // handler, where it was posted, not on the UDP callback thread.
            private void onStaticIpNotSupported() {
                ApConfigManager.onDevConfigResult(ApConfigManager.this, "10010", "no support static ip");
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
            }

            // Passes the device's config result to hardwareConfigListener, along with the protocol
            // version. The numeric code appears only in the log. Unlike the info report, this path
            // has no current-callback or pending check, so any result that arrives is forwarded
            // whenever a listener was given.
            @Override
            public void OnApConfigResultCallback(ThingNetworkInterface.ProtocolVersion protocolVersion, int code, String str) {
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                L.i("ThingAPConfig", "[thingApConfigTag] OnApConfigResultCallback protocolVersion:" + protocolVersion.getVersion() + ", code:" + code + ", resultData:" + str);
                if (hardwareConfigListener != null) {
                    hardwareConfigListener.onDevConfigResult(protocolVersion.getVersion(), str);
                }
            }
        };
        // When WifiManager is null, no multicast lock is taken and setup carries on regardless.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            multicastLock = wifiManager.createMulticastLock("localWifi");
            multicastLock.acquire();
        }
        // The TCP callback is built from this manager and the same 4G flag, so the TCP and UDP
        // paths agree on which payload shape is in use.
        tcpCallback = new TcpConfigCallback(this, is4GGateWay);
        L.i("ThingAPConfig", "[thingApConfigTag] UDPReceiver running");
        // Both callbacks are registered before the port is opened. That way, a device that answers
        // straight away is not missed.
        ThingNetworkInterface.getInstance().setTcpApConfigCallback(tcpCallback);
        ThingNetworkInterface.getInstance().addApConfigResultCallback(udpCallback);
        // Loads the security content from an app asset, using the byte key given here. It is set
        // on ThingNetworkInterface before listening starts, so the first frames received already
        // have it.
        ThingNetworkInterface.setSecurityContent(
                ThingUtil.getAssetsData(context.getApplicationContext(), "fixed_key.bmp", "soisiwoejre".getBytes()));
        // Native debug output follows the SDK's debug setting.
        ThingNetworkInterface.enableDebug(ThingSmartSdk.isDebug());
        // Passes this manager to dpppdpp.bdpdqbp().bdpdqbp before the UDP port is opened.
        dpppdpp.bdpdqbp().bdpdqbp(this);
        // Opens the UDP listener on port 6667. This is the last step, so every handler and setting
        // above is already in place when datagrams start arriving.
        ThingNetworkInterface.listenUDP(6667);
    }
}
