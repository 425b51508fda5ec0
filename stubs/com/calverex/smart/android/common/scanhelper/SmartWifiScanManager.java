/*
 * Stand-in for the scan helper's Wi-Fi scanner: startScan reads the networks the phone's Wi-Fi
 * service last found and hands them, as WifiScanBeans, to every registered listener.
 */
package com.calverex.smart.android.common.scanhelper;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners are kept once each in a copy-on-write list, so one may unregister during a delivery;
 * without a Wi-Fi service every listener gets onError instead of results.
 */
public final class SmartWifiScanManager {

    private static final List<IThingDataCallback<List<WifiScanBean>>> LISTENERS = new CopyOnWriteArrayList<>();

    private SmartWifiScanManager() {
    }

    public static void addWifiScanListener(IThingDataCallback<List<WifiScanBean>> listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeWifiScanListener(IThingDataCallback<List<WifiScanBean>> listener) {
        LISTENERS.remove(listener);
    }

    public static void startScan(Activity activity) {
        List<WifiScanBean> beans = scanResults(activity);
        if (beans == null) {
            for (IThingDataCallback<List<WifiScanBean>> listener : LISTENERS) {
                listener.onError("WIFI_UNAVAILABLE", "no Wi-Fi service");
            }
            return;
        }
        for (IThingDataCallback<List<WifiScanBean>> listener : LISTENERS) {
            listener.onSuccess(beans);
        }
    }

    /** The networks the phone's Wi-Fi service last found, or null without a Wi-Fi service. */
    static List<WifiScanBean> scanResults(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }
        List<WifiScanBean> beans = new ArrayList<>();
        for (ScanResult result : wifi.getScanResults()) {
            WifiScanBean bean = new WifiScanBean();
            bean.setSsid(result.SSID);
            bean.setSignalStrengthLevel(WifiManager.calculateSignalLevel(result.level, 5));
            String caps = result.capabilities == null ? "" : result.capabilities;
            bean.setNeedPwd(caps.contains("WEP") || caps.contains("PSK") || caps.contains("EAP") || caps.contains("SAE"));
            // Frequencies above 4900 MHz, such as 5180, give type 2; 2412 gives 1.
            bean.setWifiType(result.frequency > 4900 ? 2 : 1);
            beans.add(bean);
        }
        return beans;
    }
}
