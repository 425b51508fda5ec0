/*
 * Sends Wi-Fi credentials to a device during access-point setup and hands the device's replies,
 * such as a scanned Wi-Fi list, back to the caller. applyApConfig copies the ssid and password
 * from an ApHandlerBean into one of two UDP config beans, chosen by encryptionEnabled. It turns
 * that bean into JSON bytes with fastjson and stores them as the data of the shared frame. Only
 * then does it open a channel to deviceIp, using TLS or not according to capability2.
 * wifiListCallback is held from a query until its reply and is cleared before it is called, so
 * each reply answers at most one pending query.
 */
package unnamed;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.hardware.bddqqbb;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.hardware.bean.ThingFrame;
import com.calverex.smart.config.IThingAPConfig;
import com.calverex.smart.config.bean.APConfigBeanUDP;
import com.calverex.smart.config.bean.APConfigBeanUDPIP;
import com.calverex.smart.config.bean.ApResultWifiBean;
import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.bean.WiFiInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import java.util.List;

/**
 * Works on one device at a time: frame, the two config beans, deviceIp and capability2 all
 * describe that device, and they must be set before applyApConfig or reconnectTcp runs.
 */
public class ApConfigManager implements IThingAPConfig, bddqqbb {
    /**
     * Receiver waiting for a Wi-Fi list reply. onReceiveWifi reads it and sets it to null. If it
     * is already null, a reply is only logged and then dropped.
     */
    private IThingResultCallback<List<WiFiInfoBean>> wifiListCallback;
    /**
     * applyApConfig overwrites this frame's data with the JSON bytes of whichever config bean it
     * fills, so the frame must be non-null before that call.
     */
    private ThingFrame frame;
    /**
     * Capability flags. applyApConfig passes them to isCapabilityBit3Set, and that result alone
     * decides between the TLS channel and the plain channel.
     */
    private int capability2;
    /**
     * Used only when encryptionEnabled is false. Its ssid and password are always overwritten,
     * even with null or empty values.
     */
    private APConfigBeanUDP udpConfig;
    /**
     * Used only when encryptionEnabled is true. If it is null, applyApConfig returns without
     * touching the frame and without opening any channel.
     */
    private APConfigBeanUDPIP udpIpConfig;
    /**
     * Target address for both applyApConfig and reconnectTcp. reconnectTcp refuses to act on a
     * null or empty value.
     */
    private String deviceIp;
    /**
     * Starts false, so applyApConfig takes the udpConfig branch unless this is set to true
     * somewhere else first.
     */
    private boolean encryptionEnabled = false;

    /**
     * Returns whatever connectTls reports for ip on the given instance, so static callers can test
     * a TLS connection and branch on the result.
     */
    static boolean canConnectTls(ApConfigManager manager, String ip) {
        return manager.connectTls(ip);
    }
    /**
     * This helper and the ones after it pass their arguments unchanged to a single instance method
     * of manager, with no checks of their own. A null manager throws NullPointerException.
     */
    static void forwardSsid(ApConfigManager manager, String ip) {
    	manager.connectSecureChannel(ip);
    }
    static void forwardIp(ApConfigManager manager, String ip) {
    	manager.connectSecureChannelTls(ip);
    }
    static void forwardIpPort(ApConfigManager manager, String ip, int port) {
    	manager.connectSecureChannelWithType(ip, port);
    }
    static void forwardIpPortTask(ApConfigManager manager, String ip, int port) {
    	manager.connectSecureChannel(ip, port);
    }
    /**
     * Passes the Context straight to requestNetwork on the given instance.
     */
    static void initWithContext(ApConfigManager manager, Context context) {
    	manager.requestNetwork(context);
    }
    /**
     * Calls only stopTimer on the given instance. Nothing else happens here.
     */
    static void startConnect(ApConfigManager manager) {
    	manager.stopTimer();
    }

	/**
	 * Fills a config bean, serializes it with JSON.toJSONString, and stores the bytes from
	 * String.getBytes (platform default charset) in frame. After that it opens the channel to
	 * deviceIp. Because the frame data is set before the connect call, any work that the channel
	 * does with frame already sees the new credentials.
	 */
	private void applyApConfig(ApHandlerBean bean) {
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        // The encrypted path uses the IP-aware bean and only overwrites fields that have a value.
        // The plain path overwrites both fields unconditionally.
        if(this.encryptionEnabled) {
            // Without an IP bean this returns early. Nothing is serialized, no channel is opened,
            // and the caller gets no error or callback.
            if(this.udpIpConfig == null) {
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                return;
            }

            // TextUtils.isEmpty is true for both null and "". For example, ssid "home" with
            // password "" updates only the ssid, and the bean keeps its earlier password.
            if(!TextUtils.isEmpty(bean.getSsid())) {
            	this.udpIpConfig.setSsid(bean.getSsid());
            }

            if(!TextUtils.isEmpty(bean.getPassword())) {
            	this.udpIpConfig.setPasswd(bean.getPassword());
            }

            // This replaces the frame's previous data outright. It holds the encrypted bean's
            // JSON, including any fields left over from earlier calls.
            this.frame.setData(JSON.toJSONString(this.udpIpConfig).getBytes());
        }
        else {
        	// No emptiness check here, so a null ssid or password is copied in and serialized
        	// as-is.
        	this.udpConfig.setSsid(bean.getSsid());
        	this.udpConfig.setPasswd(bean.getPassword());
        	this.frame.setData(JSON.toJSONString(this.udpConfig).getBytes());
        }
        // Both branches connect to the same deviceIp. Only the capability flag decides whether the
        // TLS variant is used, and the transport is chosen after the frame data is ready.
        if(this.isCapabilityBit3Set(this.capability2)) {
        	this.connectSecureChannelTls(this.deviceIp);
        }
        else {
            this.connectSecureChannel(this.deviceIp);
        }
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
    }

	/**
	 * Opens a TLS connection to the stored deviceIp and reports the outcome through callback. A
	 * missing IP is reported immediately on the calling thread. A connection result is reported
	 * later through timeoutHandler.
	 */
	private void reconnectTcp(IResultCallback callback) {
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.a();
        // This check runs before any connection attempt. Error code 10004 goes out only when
        // callback is non-null, and the method then returns without calling queryNetState.
        if(TextUtils.isEmpty(this.deviceIp)) {
            L.i("ThingAPConfig", "[thingApConfigTag] reconnectTcp ip is null");
            if(callback != null) {
                callback.onError("10004", "no found device from AP");
            }
            return;
        }

        // connectTls runs on the calling thread. Its result is kept in a local variable so the
        // posted lambda can capture it.
        boolean connected = this.connectTls(this.deviceIp);
        // The result is handed to notifyTcpResult through timeoutHandler instead of being reported
        // inline. That means the callback fires on the handler's thread, after this method has
        // moved on.
        this.timeoutHandler.post(() -> notifyTcpResult(connected, callback));
        // queryNetState is called right after posting. It does not wait for the callback to be
        // delivered, and it runs whether or not the TLS connection succeeded.
        this.queryNetState();
    }

    /**
     * Turns the connection flag into a callback: true calls onSuccess, false calls onError with
     * 10001 and "connect tls fail".
     */
    private static void notifyTcpResult(boolean connected, IResultCallback callback) {
        if(callback == null) {
            return;
        }
        if(connected) {
        	callback.onSuccess();
        }
        else {
            callback.onError("10001", "connect tls fail");
        }
    }

    /**
     * Always reports the same 10001 "connect tls fail" error, whatever the state of the manager.
     */
    private static void notifyTlsFailure(IThingResultCallback callback) {
        callback.onError("10001", "connect tls fail");
    }

    /**
     * Ends by reporting the same 10001 "connect tls fail" error as notifyTlsFailure, with no
     * branch that could succeed.
     */
    private static void failTlsConnect(IThingResultCallback callback) {
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
    	callback.onError("10001", "connect tls fail");
    }

    /**
     * Delivers a Wi-Fi scan reply to the pending wifiListCallback, if there is one, and consumes
     * that callback so a second reply does not reach it.
     */
    private void onReceiveWifi(ApResultWifiBean bean) {
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
    	// Copies the field into a local variable, so the null check and the later onSuccess call
    	// use the same reference even though the field is cleared in between.
    	IThingResultCallback<List<WiFiInfoBean>> callback = this.wifiListCallback;
        // With no pending query, the reply is logged under the ThingAPConfig tag and discarded. No
        // error is raised.
        if(callback == null) {
        	L.i("ThingAPConfig", "[thingApConfigTag] onReceiveWifi mQueryWifiCallBack is null");
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            return;
        }

        // Cleared before the callback runs. A duplicate reply therefore finds null and is dropped,
        // while a new callback registered from inside onSuccess is kept rather than wiped.
        this.wifiListCallback = null;
        // A null reply is still treated as success and passes null to onSuccess. getWifi_list may
        // also yield null, so receivers must accept a null list.
        if(bean == null) {
        	callback.onSuccess(null);
        }
        else {
        	callback.onSuccess(bean.getWifi_list());
        }
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
    }

    /**
     * Starts a Wi-Fi list query using the size and ccode carried by bean. bean must be non-null,
     * because both getters are called on it directly.
     */
    private void reportApHandler(ApHandlerBean bean) {
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
    	// The reply to this query is expected to arrive through onReceiveWifi. That method only
    	// delivers it if wifiListCallback was set before the reply comes back.
    	this.queryWifiList(bean.getSize(), bean.getCcode());
    }

}
