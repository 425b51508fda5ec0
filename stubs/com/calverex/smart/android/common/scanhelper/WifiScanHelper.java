/*
 * Stand-in for the scan helper's typed Wi-Fi scanner: startScanWithType hands the networks the
 * phone's Wi-Fi service last found (as SmartWifiScanManager reads them) to the callback on the main
 * thread; stopScan drops a scan whose answer has not come yet. The scan type is not read here.
 */
package com.calverex.smart.android.common.scanhelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;

public final class WifiScanHelper {
    private static final WifiScanHelper INSTANCE = new WifiScanHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    private WifiScanHelper() {
    }

    public static WifiScanHelper getInstance() {
        return INSTANCE;
    }

    public void startScanWithType(Context context, int type, IThingDataCallback<List<WifiScanBean>> callback) {
        stopScan();
        pending = () -> {
            pending = null;
            List<WifiScanBean> beans = SmartWifiScanManager.scanResults(context);
            if (beans == null) {
                callback.onError("WIFI_UNAVAILABLE", "no Wi-Fi service");
            } else {
                callback.onSuccess(beans);
            }
        };
        handler.post(pending);
    }

    public void stopScan() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
