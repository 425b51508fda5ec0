/*
 * Runs the phone side of a device access-point configuration session through one lazily created
 * shared instance. That instance holds the session state: tokens, frame, callbacks, options and
 * network handle. Package-level static accessors expose this state to the main-thread handler and
 * other package code. The secure path opens a TLS channel to the device host on port 6668, trying
 * at most three times, binds it to a network only when a handle is set and binding is enabled, and
 * then arms a 40-second main-thread message. A second path encrypts the frame data under the
 * stored protocol version and connects directly. Timeouts reach stored callbacks as error codes
 * through a main-looper Handler, and a helper picks the network whose IPv4 subnet holds a given
 * IP.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import com.calverex.sdk.hardware.bddqqbb;
import com.calverex.smart.android.common.countrycode.CountryISOCodeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.ThingNetworkInterface;
import com.calverex.smart.android.device.callback.ApConfigUDPDataCallback;
import com.calverex.smart.android.device.callback.IApConfigTcpCallback;
import com.calverex.smart.android.hardware.bean.ThingFrame;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.config.IThingAPConfig;
import com.calverex.smart.config.bean.APConfigBeanUDP;
import com.calverex.smart.config.bean.APConfigBeanUDPIP;
import com.calverex.smart.home.sdk.bean.DeviceLogBean;
import com.calverex.smart.home.sdk.bean.WiFiInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.hardware.IDeviceActivatorConfigListener;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AP 配网管理器：负责与设备热点之间的 TLS / 加密通道建立与数据下发。
 */
public class ApConfigManager implements IThingAPConfig, bddqqbb {
    /**
     * Holds the single shared instance; it is volatile so a thread that reads it outside the lock
     * in getInstance sees a fully built object.
     */
    private static volatile ApConfigManager instance;
    private Map<String, Object> mOptions;
    /**
     * Used for binding only when it is greater than zero; getBoundNetworkHandle treats zero or a
     * negative value as no binding.
     */
    private long mNetworkHandle;
    private IThingResultCallback<List<WiFiInfoBean>> mWifiListCallback;
    private IThingResultCallback<DeviceLogBean> mDeviceLogCallback;
    private Timer mTimer;
    private ApConfigSession apConfigSession;
    private String mProductKey;
    private String mToken2;
    private String mRandomCode2;
    private ThingFrame mFrame;
    private volatile boolean mStarted;
    private ApConfigUDPDataCallback mUDPDataCallback;
    private Thread mThread;
    private WifiManager.MulticastLock mLock;
    private Thread mSendThread;
    private IApConfigTcpCallback mTcpCallback;
    private String mApName;
    private String mToken;
    private String mRandomCode;
    private IDeviceActivatorConfigListener mListener;
    private String mSsid;
    private int mConfigMode;
    private int mRetryCount;
    private APConfigBeanUDP mApConfigBeanUDP;
    private APConfigBeanUDPIP mApConfigBeanUDPIP;
    private String mApUDPIPStr;
    private boolean mTimeOutFlg;
    private AtomicInteger mSeq = new AtomicInteger();
    /**
     * Gates connectSecureChannelWithType; while this is false, that method returns before
     * encrypting or connecting anything.
     */
    private AtomicBoolean mRunning = new AtomicBoolean();
    /**
     * Kept as a plain int; connectSecureChannelWithType turns it back into a ProtocolVersion
     * before encrypting.
     */
    private int mProtocolVersion = ThingNetworkInterface.ProtocolVersion.DEFAULT.getVersion();
    private int mHandler = -1;
    private int mTimerCount = 0;
    private AtomicBoolean mIsPostRegister = new AtomicBoolean(false);
    private boolean mUseV1Protocol = false;
    /**
     * Bound to the main looper, so every callback below runs on the UI thread whichever thread
     * posted the message. Codes 1 and 2 become errors 10002 and 10003, code 3 runs handleTimeout,
     * code 4 reports 10010, and any other code is ignored.
     */
    private final Handler mHandler1 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what == 1) {
                L.i("ThingAPConfig", "[thingApConfigTag] queryWifiList send data timeout");
                // The callback is read when the message is handled, not when it was posted, so a
                // callback cleared in the meantime means the timeout is only logged.
                IThingResultCallback callback = ApConfigManager.getWifiListCallback(ApConfigManager.this);
                if (callback != null) {
                    callback.onError("10002", "query wifi timeout");
                }
            } else if (what == 2) {
                L.i("ThingAPConfig", "[thingApConfigTag] fetch log timeout");
                IThingResultCallback callback = ApConfigManager.getDeviceLogCallback(ApConfigManager.this);
                if (callback != null) {
                    callback.onError("10003", "fetch log timeout");
                }
            } else if (what == 3) {
                L.i("ThingAPConfig", "[thingApConfigTag]HANDLER_SEND_INFO_SUCCESS");
                // Message 3 is posted by connectTls 40 seconds after a TLS success and removed at
                // the start of every connectTls call, so only the newest attempt's timer can reach
                // this branch.
                ApConfigManager.handleTimeout(ApConfigManager.this);
            } else if (what == 4) {
                L.i("ThingAPConfig", "[thingApConfigTag]HANDLER_NO_SUPPORT_STATIC_IP");
                ApConfigManager.handleResult(ApConfigManager.this, "10010", "no support static ip");
            }
        }
    };
    /**
     * Read once in the constructor and final after that; later changes to the device locale do not
     * update it.
     */
    private final String mLocaleCountryISOCode;

    /**
     * Private, so getInstance is the only way to create the object.
     */
    private ApConfigManager() {
        String countryISOCode = CountryISOCodeUtil.INSTANCE.getCountryISOCode();
        this.mLocaleCountryISOCode = countryISOCode;
        L.i("ThingAPConfig", "---[thingApConfigTag] [ThingAPConfig][CountryISOCode] getCountryISOCode success, countryCode:" + countryISOCode);
    }

    /**
     * Static accessors like this give the anonymous handler and other package code access to
     * private fields; each returns the live field, not a copy.
     */
    static Handler getHandler(ApConfigManager manager) {
        return manager.mHandler1;
    }

    /**
     * Needs mRunning set and mFrame non-null. A null mFrame or mListener throws a
     * NullPointerException that the catch below logs, so the caller never sees a failure.
     */
    private void connectSecureChannelWithType(String host, int type) {
        L.i("ThingAPConfig", "[thingApConfigTag] connectSecureChannelWithType\uff1a" + type);
        if (!this.mRunning.get()) {
            return;
        }
        try {
            L.i("ThingAPConfig", "[thingApConfigTag] connectSecureChannel -> " + host + " ,mProtocolVersion -> " + this.mProtocolVersion);
            // The frame data is encrypted with the given type under the stored protocol version; a
            // null result skips the connection without logging anything.
            byte[] encrypted = ThingNetworkInterface.encryptGcmDataForApConfigWithType(ThingNetworkInterface.ProtocolVersion.getProtocolVersion(this.mProtocolVersion),
                    this.mFrame.data, type);
            if (encrypted != null) {
                // Only a return value of 0 counts as connected. Any other value is logged and
                // nothing more happens.
                int connectApDevice = ThingNetworkInterface.connectApDevice(host, 6668, encrypted, encrypted.length, 0L);
                L.i("ThingAPConfig", "[thingApConfigTag] connect channel result -> " + connectApDevice);
                if (connectApDevice == 0) {
                    // The listener gets the state JSON before onSecureChannelConnected runs, so
                    // listener code sees the dial-up start before any follow-up work on the
                    // channel.
                    this.mListener.onReceiveConfigState("{\"reqType\":\"ap_cfg_4g\",\"code\":10001,\"data\":\"AP_CFG_4G_START_DIAL_UP\"}");
                    onSecureChannelConnected();
                }
            }
        } catch (Exception e3) {
            // Every exception ends here and is only logged, so a failed encryption or connection
            // looks the same to the caller as a skipped one.
            L.e("ThingAPConfig", "[thingApConfigTag] connectSecureChannel error -> " + e3.getMessage());
        }
    }

    static int getProtocolVersion(ApConfigManager manager) {
        return manager.mProtocolVersion;
    }

    /**
     * Returns true once a TLS channel is open and the 40-second follow-up message is armed;
     * returns false after three failed attempts.
     */
    private boolean connectTls(String host) {
        L.i("ThingAPConfig", "[thingApConfigTag] connectTls");
        // Clears any follow-up timer from an earlier call, so a stale message 3 cannot fire while
        // this new attempt is running.
        mHandler1.removeMessages(3);
        // up to three attempts to open the TLS channel
        int attempt = 0;
        int createTlsChannel;
        while (true) {
            // Each try binds to the handle from getBoundNetworkHandle; a value of 0 there means
            // the channel is not bound to a specific network.
            createTlsChannel = ThingNetworkInterface.createTlsChannel(host, 6668, getBoundNetworkHandle());
            L.i("ThingAPConfig", "[thingApConfigTag] connectSecureChannel tls state = " + createTlsChannel);
            if (createTlsChannel != 0) {
                // A failed channel is closed before the next try, so each retry begins without a
                // half-open channel.
                ThingNetworkInterface.closeTlsChannel();
            }
            if (createTlsChannel == 0) {
                break;
            }
            int next = attempt + 1;
            // Trace of the retries: attempt 0 fails and moves to 1, attempt 1 fails and moves to
            // 2, and attempt 2 fails and breaks, so createTlsChannel is called three times at
            // most.
            if (attempt >= 2) {
                break;
            }
            attempt = next;
        }
        // After the loop, createTlsChannel holds the result of the last try only; a non-zero value
        // here means all three tries failed.
        if (createTlsChannel != 0) {
            L.i("ThingAPConfig", "[thingApConfigTag] connectSecureChannel tls fail");
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            return false;
        }
        // The connected hook runs before the timer is armed; the delayed message 3 then reaches
        // handleTimeout after 40000 ms unless a later connectTls call removes it.
        onTlsConnected();
        mHandler1.sendEmptyMessageDelayed(3, 40000L);
        L.i("ThingAPConfig", "[thingApConfigTag] connectSecureChannel tls success");
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        return true;
    }

    static String getToken(ApConfigManager manager) {
        return manager.mToken;
    }

    static IThingResultCallback getWifiListCallback(ApConfigManager manager) {
        return manager.mWifiListCallback;
    }

    /**
     * Returns the handle of the network whose address lies in the same subnet as the given IP,
     * or 0 when none is found or the platform is older than Android 10.
     */
    public static long getNetworkHandle(Context context, String ip) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        // Android 10 is API level 29; below it the method returns 0 without querying
        // ConnectivityManager.
        if (Build.VERSION.SDK_INT < 29) {
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            return 0L;
        }
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. Networks are scanned in the
        // order getAllNetworks returns them, and networks with null LinkProperties are skipped.
        ConnectivityManager systemService = (ConnectivityManager) context.getSystemService("connectivity");
        for (Network network : systemService.getAllNetworks()) {
            LinkProperties linkProperties = systemService.getLinkProperties(network);
            if (linkProperties != null) {
                for (LinkAddress address : linkProperties.getLinkAddresses()) {
                    // An address must be non-null, pass isIpv4, and satisfy isSameSubnet with its
                    // own prefix length; IPv6 addresses never match.
                    if (address != null && isIpv4(address)
                            && isSameSubnet(ip, address.getAddress().getHostAddress(), address.getPrefixLength())) {
                        // The first matching address wins, so any later network in the same subnet
                        // is never considered.
                        long networkHandle = network.getNetworkHandle();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.step(0);
                        return networkHandle;
                    }
                }
            }
        }
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        // Reached when no network has a matching IPv4 address, so callers cannot tell this case
        // apart from the pre-Android-10 return of 0.
        return 0L;
    }

    @SuppressLint("ThingThreadUsage")
    private void startSendData(Context context, Network network) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        L.i("ThingAPConfig", "[thingApConfigTag] startSendData");
        // one sender on the broadcast address, one on the address resolved from the context
        (mThread = new Thread(new SendDataTask("255.255.255.255", network, 200L))).start();
        (mSendThread = new Thread(new SendDataTask(getGatewayIp(context), network, 200L))).start();
    }

    static boolean isTimeOut(ApConfigManager manager) {
        return manager.mTimeOutFlg;
    }

    /**
     * Returns -1 when the Wi-Fi service or the connection info is missing; otherwise it returns
     * the integer IPv4 address exactly as WifiInfo reports it.
     */
    private static int getWifiIpAddress(Context context) {
        WifiManager systemService = (WifiManager) context.getSystemService("wifi");
        if (systemService == null) {
            return -1;
        }
        WifiInfo connectionInfo = systemService.getConnectionInfo();
        if (connectionInfo == null) {
            return -1;
        }
        return connectionInfo.getIpAddress();
    }

    static String getApName(ApConfigManager manager) {
        return manager.mApName;
    }

    /**
     * The instance is built inside the class lock. Any Throwable from the constructor is captured
     * there and rethrown through rethrow after the lock is released, which leaves instance null
     * for a later call to try again.
     */
    public static ApConfigManager getInstance() {
        if (instance == null) {
            Throwable error = null;
            synchronized (ApConfigManager.class) {
                try {
                    if (instance == null) {
                        instance = new ApConfigManager();
                    }
                } catch (Throwable t) {
                    error = t;
                }
            }
            if (error != null) {
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                throw rethrow(error);
            }
        }
        // The volatile field is read once into a local, so the value returned is the same one that
        // was read.
        ApConfigManager manager = instance;
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        return manager;
    }

    static Map getOptions(ApConfigManager manager) {
        return manager.mOptions;
    }

    /**
     * Network handle to bind the TLS channel to, or 0 when binding is disabled or no handle is set.
     */
    private long getBoundNetworkHandle() {
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        // The stored handle is checked first, so apNetBindEnable() is called only when a positive
        // handle exists.
        if (mNetworkHandle > 0L && ThingSmartNetWork.apNetBindEnable() > 0) {
            return mNetworkHandle;
        }
        return 0L;
    }

    static Timer getTimer(ApConfigManager manager) {
        return manager.mTimer;
    }
}
