/*
 * Runs a device setup flow in which the phone finds a device from its UDP broadcast on port 6667,
 * opens a connection to it, and then relays queries and Wi-Fi credentials to it. findDevice must
 * come first: it resets the one-shot report flag, registers a UDP callback, holds a multicast lock
 * and starts listening. The callback stores the first qualifying report in hgwBean, and
 * connectDevice needs that value before it can build the ApTlsConfigPresenter. The presenter is
 * kept in connector and shared by every later call, and releaseResources or onDestroy undo what
 * findDevice set up.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.countrycode.CountryISOCodeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.device.ThingNetworkInterface;
import com.calverex.smart.android.device.callback.ApConfigUDPDataCallback;
import com.calverex.smart.config.IThingOptimizedApConfig;
import com.calverex.smart.config.bean.Hgw2Bean;
import com.calverex.smart.config.bean.ParamsBean;
import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.bean.DeviceLogBean;
import com.calverex.smart.home.sdk.bean.ExtendedConfig;
import com.calverex.smart.home.sdk.bean.WiFiInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.hardware.IApActivatorConfigListener;
import com.calverex.smart.interior.hardware.IThingApFindListener;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class OptimizedApConfig implements IThingOptimizedApConfig {
    private static final String TAG = "AP_ThingOptimizedConfig";

    /**
     * Holder-class singleton: the JVM creates the instance when getInstance first touches
     * InstanceHolder, and class initialization makes that creation happen only once across
     * threads.
     */
    private static class InstanceHolder {
        private static final OptimizedApConfig instance = new OptimizedApConfig();
    }

    private OptimizedApConfig() {
    }

    public static OptimizedApConfig getInstance() {
        return InstanceHolder.instance;
    }

    private String countryCode;
    /**
     * Set by connectDevice or connectDeviceWithIP and cleared only by onDestroy; every query
     * method returns early while it is null.
     */
    private ApTlsConfigPresenter connector;
    private ApConfigUDPDataCallback udpCallback;
    /**
     * Acquired in startUdpReceiver and released in releaseResources, but never set back to null,
     * so it keeps pointing at the last lock created.
     */
    private WifiManager.MulticastLock multicastLock;


    /**
     * Lets only the first qualifying UDP report after each findDevice be handled; findDevice and
     * releaseResources set it back to false.
     */
    private AtomicBoolean reportedFlag = new AtomicBoolean(false);
    /**
     * Written only by the UDP callback and read by connectDevice; releaseResources and onDestroy
     * never clear it, so a later connectDevice reuses the last device found.
     */
    private Hgw2Bean hgwBean;

    {
        // Gives countryCode a value at construction; connectWithWifi reads it again before every
        // use.
        countryCode = CountryISOCodeUtil.INSTANCE.getCountryISOCode();
    }

    /**
     * Tests only bit 0, so 1 and 3 give true while 0 and 2 give false; a negative value such as -1
     * also has bit 0 set and gives true.
     */
    private boolean hasNewConnectCapability(int apConfigType) {
        return (apConfigType & 1) > 0;
    }

    private boolean isProtocolAtLeast35(int protocolVersion) {
        int lan3_5Version = ThingNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5.getVersion();
        return protocolVersion >= lan3_5Version;
    }

    public void connectDevice(final IResultCallback callback) {
        // Without a found device there is nothing to pass to the presenter, so the call returns
        // without invoking the callback.
        if (hgwBean == null) {
            L.w(TAG, "[thingApConfigTag] please find device before call this method");
            return;
        }
        L.i(TAG, "[thingApConfigTag] connectDevice");
        // A new presenter replaces any earlier one in connector, and every later query then goes
        // to this new connection.
        connector = ApTlsConfigPresenter.newInstance();
        connector.initTlsConfig(hgwBean);
        connector.connectDevice(callback);
    }

    @Override
    public void connectDeviceWithIP(ExtendedConfig config, IResultCallback callback) {
        L.i(TAG, "[thingApConfigTag] connectDeviceWithIP");
        // Unlike connectDevice, this path skips discovery and loads the key asset itself, so the
        // security content is in place before the presenter connects.
        ThingNetworkInterface.getInstance().setSecurityContent(
                ThingUtil.getAssetsData(ThingBaseSdk.getApplication().getApplicationContext(), "fixed_key.bmp", "soisiwoejre".getBytes())
        );
        connector = ApTlsConfigPresenter.newInstance();
        connector.initExtendedConfig(config);
        connector.connectDevice(callback);
    }

    public int resume(ApHandlerBean apHandlerBean) {
        // -1 is the only result this class produces itself; every other value comes from the
        // presenter.
        if (connector == null) {
            L.i(TAG, "[thingApConfigTag]error for resume");
            return -1;
        }
        return connector.resumeApConfigWifi(apHandlerBean);
    }

    public void queryDeviceState(ApHandlerBean handlerBean, IThingResultCallback<String> callback) {
        L.i(TAG, "[thingApConfigTag] queryDeviceState");
        // Like the other connector guards, this returns silently and the callback is never called,
        // so a caller waiting on it gets no answer.
        if (connector == null) {
            L.i(TAG, "[thingApConfigTag]please connect device");
            return;
        }
        connector.queryDeviceState(handlerBean, callback);
    }


    public void fetchDeviceInfo(ApHandlerBean handlerBean, IThingDataCallback<String> callback) {
        if (connector == null) {
            L.i(TAG, "[thingApConfigTag]error for fetchDeviceInfo");
            return;
        }
        connector.queryDeviceInfo(handlerBean, callback);
    }


    public void connectWithWifi(Context context, String ssid, String pass, String token, Map<String, Object> secretParams, IApActivatorConfigListener listener) {
        if (connector == null) {
            L.i(TAG, "[thingApConfigTag]please connect device");
            return;
        }
        // Reading the code again here picks up a country change made after construction.
        countryCode = CountryISOCodeUtil.INSTANCE.getCountryISOCode();
        ParamsBean paramsBean =
                new ParamsBean.Builder().setSsid(ssid)
                        .setPwd(pass)
                        .setToken(token)
                        .setCcode(countryCode)
                        .setSecurityConfig(secretParams)
                        .setListener(listener).build();
        connector.startConfig(paramsBean);
    }

    /**
     * 搜索设备
     */
    private void startUdpReceiver(Context context, IThingApFindListener apFindListener) {
        final String TAG = "AP_ThingOptimizedConfig";
        L.i(TAG, "[thingApConfigTag] buildUDPReceiver");
        if (udpCallback != null) {
            ThingNetworkInterface.getInstance().removeApConfigResultCallback(udpCallback);
        }
        udpCallback = new ApConfigUDPDataCallback() {
            @Override
            public void OnApConfigDeviceInfoReportCallback(
                    ThingNetworkInterface.ProtocolVersion protocolVersion, String data
            ) {
                L.i(TAG, "[thingApConfigTag] OnApConfigDeviceInfoReportCallback protocolVersion:" + protocolVersion.getVersion() + ", udpData:"
                        + data);
                // Once a qualifying report has been taken, every later report is ignored until
                // findDevice runs again.
                if (reportedFlag.get()) {
                    return;
                }
                // Reports below LAN protocol 3.5 are dropped without a log entry.
                if (isProtocolAtLeast35(protocolVersion.getVersion())) {
                    L.i(TAG, "[thingApConfigTag] call checkAPI.");
                    // fastjson returns null for empty input; the null check below handles that
                    // case.
                    Hgw2Bean bean = JSON.parseObject(data, Hgw2Bean.class);
                    if (bean == null) {
                        L.w(TAG, "[thingApConfigTag] OnApConfigDeviceInfoReportCallback hgwBean is null");
                        return;
                    }
                    int apConfigType = bean.getApConfigType();
                    boolean isNewApConfig = hasNewConnectCapability(apConfigType);
                    if (isNewApConfig) {
                        if (!reportedFlag.compareAndSet(false, true)) {
                            return;
                        }
                        L.i(TAG, "[thingApConfigTag] new config");
                        // Only a report with bit 0 of apConfigType set is stored, so connectDevice
                        // can only use devices that have the new connect capability.
                        hgwBean = bean;
                        if (apFindListener != null) {
                            apFindListener.onDeviceFind(data);
                        }
                    } else {
                        L.i(TAG, "[thingApConfigTag]not has the new connect capability");
                    }
                }
            }

            @Override
            public void OnApConfigResultCallback(
                    ThingNetworkInterface.ProtocolVersion protocolVersion, int code, String data
            ) {
                L.i(TAG, "[thingApConfigTag] OnApConfigResultCallback protocolVersion:" + protocolVersion.getVersion() + ", code:" + code + ", resultData:"
                        + data);
            }
        };
        WifiManager wifiManager =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The lock is taken only when WifiManager is available; without it, listening still starts
        // but multicastLock may stay null.
        if (wifiManager != null) {
            if (multicastLock != null && multicastLock.isHeld()) {
                multicastLock.release();
            }
            multicastLock = wifiManager.createMulticastLock("localWifi");
            multicastLock.acquire();
        }
        L.i(TAG, "[thingApConfigTag] UDPReceiver running");
        // The callback is registered and the security content and debug flag are set before
        // listenUDP, so the first datagram to arrive already has a receiver and a key.
        ThingNetworkInterface.getInstance().addApConfigResultCallback(udpCallback);
        ThingNetworkInterface.setSecurityContent(
                ThingUtil.getAssetsData(context.getApplicationContext(), "fixed_key.bmp", "soisiwoejre".getBytes())
        );
        ThingNetworkInterface.enableDebug(ThingSmartSdk.isDebug());
        ThingNetworkInterface.listenUDP(6667);
    }

    @Override
    public void findDevice(Context context, IThingApFindListener apFindListener) {
        L.i(TAG, "[thingApConfigTag] findDevice");
        // The flag is cleared before the receiver starts, so the first report of this search is
        // not lost to a flag left over from an earlier search.
        reportedFlag.set(false);
        startUdpReceiver(context, apFindListener);
    }

    public void queryWifiList(ApHandlerBean apHandlerBean, IThingResultCallback<List<WiFiInfoBean>> callback) {
        if (connector == null) {
            L.i(TAG, "[thingApConfigTag]error for query");
            return;
        }
        connector.queryWifiList(apHandlerBean, callback);
    }

    public void fetchDeviceLog(ApHandlerBean handlerBean, IThingResultCallback<DeviceLogBean> callback) {
        if (connector == null) {
            L.i(TAG, "[thingApConfigTag]error for fetch");
            return;
        }
        connector.fetchDeviceLog(handlerBean, callback);
    }

    public void resetDevice(final IResultCallback callback) {
        if (connector == null) {
            L.i(TAG, "[thingApConfigTag]error for resetDevice");
            return;
        }
        connector.resetDevice(callback);
    }

    public void reconnect(IResultCallback callback) {
        if (connector == null) {
            L.i(TAG, "[thingApConfigTag]error for reconnect");
            return;
        }
        connector.reconnectTcp(callback);
    }

    @Override
    public void onDestroy() {
        L.i(TAG, "[thingApConfigTag] onDestroy");
        releaseResources();
        // releaseResources has already called connector.release(); destroy() follows, and setting
        // connector to null makes every guarded method return early from then on.
        if (connector != null) {
            connector.destroy();
            connector = null;
        }
    }

    public void releaseResources() {
        reportedFlag.set(false);
        // Removing the callback first stops further reports from reaching hgwBean while the rest
        // is torn down.
        if (udpCallback != null) {
            ThingNetworkInterface.getInstance().removeApConfigResultCallback(udpCallback);
            udpCallback = null;
        }
        try {
            // A second call without a new acquire still reaches release(); any exception it throws
            // is logged instead of stopping the teardown.
            if (multicastLock != null) {
                multicastLock.release();
            }
        } catch (Exception e) {
            L.e(TAG, "[thingApConfigTag] " + "wifiLock release exception:" + e.getMessage());
        }
        // Shuts down the same port findDevice opened, and this step runs even when no receiver was
        // ever started.
        ThingNetworkInterface.shutDownUDPListen(6667);
        if (connector != null) {
            connector.release();
        }
    }
}
