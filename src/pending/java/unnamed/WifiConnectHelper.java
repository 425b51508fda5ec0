/*
 * Joins a Wi-Fi access point given by SSID and password, and reports the outcome through a success
 * callback and a failure callback kept on one process-wide instance. connectToAp clears earlier
 * pending work and stores the target SSID and both callbacks. On API 29 and later it also arms a
 * detect timeout, then asks WiFiUtil to enable the network. Results arrive through a
 * NetworkCallback or the INetWorkCallback methods, which bind the process to the joined network
 * and cancel the timeout. Delayed messages on the main looper drive the later steps.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.android.universal.base.a;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.common.utils.WiFiUtil;
import com.calverex.smart.android.common.utils.callback.INetWorkCallback;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SsidInfo;
import com.calverex.smart.sdk.ThingBaseSdk;

public class WifiConnectHelper {

    /**
     * Detect timeout in seconds; -1 marks it as not yet computed, so DetectTimeCalculator runs on
     * first use and the result is reused afterwards.
     */
    private int apDetectTime = -1;
    private SafeHandler handler;
    /**
     * Created lazily in defaultNetCallback; releaseApConnect unregisters it and sets it back to
     * null, and only does the unregister and unbind when this is non-null.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private String targetSsid;
    /**
     * Created eagerly in the static block, so every caller shares the callbacks and pending
     * messages held here.
     */
    private static final WifiConnectHelper instance;
    /**
     * Overwritten by each connectToAp call, so pending messages from an older attempt would report
     * to the newest callbacks.
     */
    private ITUNIChannelCallback<ThingPluginResult> successCallback;
    private ITUNIChannelCallback<ThingPluginResult> failCallback;

    static {
        instance = new WifiConnectHelper();
    }

    private WifiConnectHelper() {
        // 145: check auto connect, 146: AP connect failed, 147: AP detect timeout
        handler = new SafeHandler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                switch (message.what) {
                    case 145:
                        WifiConnectHelper.this.checkAutoConnect();
                        break;
                    case 146:
                        WifiConnectHelper.this.onApConnectFail();
                        break;
                    case 147:
                        WifiConnectHelper.this.startApDetect();
                        break;
                    default:
                        break;
                }
                super.handleMessage(message);
            }
        };
    }

    public static WifiConnectHelper getInstance() {
        WifiConnectHelper helper = instance;
        return helper;
    }

    /**
     * Example: a computed value of 30 posts message 147 after 30000 ms; a value of 5 or less arms
     * no timeout at all.
     */
    private void scheduleDetectTimeout() {
        if (this.apDetectTime == -1) {
            this.apDetectTime = new DetectTimeCalculator().calculate();
        }
        // detect time is in seconds
        int detectTime = this.apDetectTime;
        if (detectTime <= 5 || detectTime > 600000) {
            L.i("WifiConnectHelper", "cancel ap connect detect, time is so small or big");
            return;
        }
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            // At the upper bound the int product is 600,000,000, which still fits in an int.
            currentHandler.sendEmptyMessageDelayed(147, (long) (this.apDetectTime * 1000));
        }
    }

    /**
     * Only API 29 and later binds the process; on older versions a non-null network just cancels
     * the timeout. A null network leaves the timeout armed.
     */
    private void bindProcessToNetwork(Network network) {
        if (network != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) ThingSmartSdk.getApplication().getSystemService("connectivity");
            if (Build.VERSION.SDK_INT >= 29) {
                connectivityManager.bindProcessToNetwork(network);
            }
            cancelDetectTimeout();
        }
    }

    /**
     * Runs when the detect timeout fires. releaseApConnect must come first because it removes
     * message 146, and posting 146 before it would cancel the failure report.
     */
    private void startApDetect() {
        L.i("WifiConnectHelper", "apDetectTrigger");
        releaseApConnect();
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.sendEmptyMessageDelayed(146, 5000);
        } else {
            onApConnectFail();
        }
    }

    /**
     * Used only below API 29, five seconds after onAvailable. TextUtils.equals also counts two
     * null SSIDs as a match.
     */
    private void checkAutoConnect() {
        if (TextUtils.equals(WiFiUtil.getCurrentSSID(ThingBaseSdk.getApplication()), this.targetSsid)) {
            L.i("WifiConnectHelper", "check auto connect success");
            a.h(this.successCallback);
        } else {
            L.i("WifiConnectHelper", "check auto connect fail");
            notifyFailure(this.failCallback);
        }
    }

    /**
     * Skips the report when no failure callback has been stored.
     */
    private void onApConnectFail() {
        L.i("WifiConnectHelper", "apConnectFail");
        ITUNIChannelCallback<ThingPluginResult> callback = this.failCallback;
        if (callback != null) {
            notifyFailure(callback);
        }
    }

    /**
     * Every failure path shares this fixed message and error code. checkAutoConnect and the
     * INetWorkCallback paths pass failCallback here without a null check.
     */
    private void notifyFailure(ITUNIChannelCallback<ThingPluginResult> callback) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorMsg = "connect fail";
        result.errorCode = 207201;
        PluginResultSender.send(callback, result);
    }

    /**
     * Even when no network callback is registered, this still clears messages 145, 146 and 147.
     * Once it runs, no delayed check, timeout or failure report from the current attempt remains
     * queued.
     */
    public void releaseApConnect() {
        if (this.networkCallback != null) {
            L.i("WifiConnectHelper", "release ap connect");
            ConnectivityManager connectivityManager = (ConnectivityManager) ThingSmartSdk.getApplication().getSystemService("connectivity");
            ConnectivityManager.NetworkCallback currentCallback = this.networkCallback;
            if (currentCallback != null) {
                connectivityManager.unregisterNetworkCallback(currentCallback);
                // Clearing the field makes the next defaultNetCallback create a fresh callback
                // instead of returning the unregistered one.
                this.networkCallback = null;
            }
            if (Build.VERSION.SDK_INT >= 29) {
                L.i("WifiConnectHelper", "release to bind null");
                connectivityManager.bindProcessToNetwork(null);
            }
        }
        cancelPendingMessages();
    }

    private void cancelPendingMessages() {
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.removeMessages(145);
            this.handler.removeMessages(146);
        }
        cancelDetectTimeout();
    }

    private void cancelDetectTimeout() {
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.removeMessages(147);
        }
    }

    /**
     * Below API 29, a successful join is confirmed by an SSID check five seconds later. On API 29
     * and later it is confirmed through the NetworkCallback, with the detect timeout as fallback.
     */
    public void connectToAp(Context context, SsidInfo ssidInfo, ITUNIChannelCallback<ThingPluginResult> successCallback,
                            ITUNIChannelCallback<ThingPluginResult> failCallback) {
        com.calverex.smart.plugin.tuniblepairingmanager.help.activator.a.i().a();
        // Clears messages left by a previous attempt before the new SSID and callbacks are stored,
        // so they cannot fire against this attempt.
        cancelPendingMessages();
        String ssid = ssidInfo.ssid;
        this.targetSsid = ssid;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
        if (Build.VERSION.SDK_INT >= 29) {
            // Older versions get no detect timeout; the delayed SSID check posted in onAvailable
            // takes its place.
            scheduleDetectTimeout();
        }
        WiFiUtil.enableNetwork(context, ssidInfo.ssid, ssidInfo.pwd, false, 0, new INetWorkCallback() {

            @Override
            public ConnectivityManager.NetworkCallback defaultNetCallback() {
                if (WifiConnectHelper.this.networkCallback == null) {
                    WifiConnectHelper.this.networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(@NonNull Network network) {
                            super.onAvailable(network);
                            L.i("WifiConnectHelper", "auto connect success");
                            // Binding also cancels the detect timeout, so success cannot be
                            // followed by a timeout failure.
                            WifiConnectHelper.this.bindProcessToNetwork(network);
                            a.h(WifiConnectHelper.this.successCallback);
                        }

                        @Override
                        public void onLost(@NonNull Network network) {
                            super.onLost(network);
                            L.i("WifiConnectHelper", "the auto connected wifi is lost");
                            // A lost network is torn down without reporting failure to either
                            // callback.
                            WifiConnectHelper.this.releaseApConnect();
                        }

                        @Override
                        public void onUnavailable() {
                            super.onUnavailable();
                            L.i("WifiConnectHelper", "auto connect fail");
                            if (WifiConnectHelper.this.handler != null) {
                                // The release comes before the post because releaseApConnect
                                // removes pending 146 messages. The failure report then follows
                                // 500 ms after teardown.
                                WifiConnectHelper.this.releaseApConnect();
                                WifiConnectHelper.this.handler.sendEmptyMessageDelayed(146, 500);
                            }
                        }
                    };
                }
                ConnectivityManager.NetworkCallback networkCallback = WifiConnectHelper.this.networkCallback;
                return networkCallback;
            }

            @Override
            public void onAvailable(Network network) {
                L.i("WifiConnectHelper", "connect success");
                WifiConnectHelper.this.bindProcessToNetwork(network);
                // Below API 29, success is not reported here; message 145 rechecks the current
                // SSID after 5000 ms.
                if (Build.VERSION.SDK_INT < 29) {
                    if (WifiConnectHelper.this.handler != null) {
                        WifiConnectHelper.this.handler.sendEmptyMessageDelayed(145, 5000);
                    } else {
                        WifiConnectHelper wifiConnectHelper = WifiConnectHelper.this;
                        ITUNIChannelCallback<ThingPluginResult> callback = wifiConnectHelper.failCallback;
                        wifiConnectHelper.notifyFailure(callback);
                    }
                }
            }

            @Override
            public void onUnavailable() {
                // Cancels the detect timeout and reports failure at once, without releasing the
                // network callback.
                WifiConnectHelper wifiConnectHelper = WifiConnectHelper.this;
                wifiConnectHelper.cancelDetectTimeout();
                ITUNIChannelCallback<ThingPluginResult> callback = wifiConnectHelper.failCallback;
                wifiConnectHelper.notifyFailure(callback);
            }
        });
    }
}
