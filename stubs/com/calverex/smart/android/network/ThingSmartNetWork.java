/*
 * Stand-in for the network SDK's settings: the shared HTTP client, the cloud and support site
 * addresses (the system properties "smart.cloud.url" and "smart.support.url", pointed at this
 * machine), and the network policies that the cloud would deliver, read from the app's feature
 * switches (FeatureSwitch) with everything off by default. No certificate pinning is done here.
 * Each call of the shared client is reported to the network quality monitor.
 */
package com.calverex.smart.android.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import com.calverex.smart.android.network.manager.ThingNetworkEventListener;

import okhttp3.OkHttpClient;
import unnamed.FeatureSwitch;
import unnamed.ServiceLocator;

public final class ThingSmartNetWork {
    /** Whether traffic may be captured by a debugging proxy; pinning is skipped then. */
    public static boolean mPacketCaptureEnabled;
    /** Whether the network layer runs as the SDK, which may speak HTTP/2; the app's own uploads keep to HTTP/1.1 otherwise. */
    public static boolean mSdk;
    /** The key that native security commands are given; the start sets none here. */
    public static String mD;
    /** The app id that the network layer signs calls with; the real SDK sets it at its init. */
    public static String mAppId;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .eventListenerFactory(ThingNetworkEventListener.FACTORY)
            .build();
    private static final Config CONFIG = new Config();

    private ThingSmartNetWork() {
    }

    /** The network settings that callers read as a whole. */
    public static final class Config {
        public boolean isSupportSSLPinning() {
            return false;
        }
    }

    public static Context getAppContext() {
        return ServiceLocator.getApplication();
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public static Config getThingSmartNetWorkConfig() {
        return CONFIG;
    }

    /** The cloud's address, empty when none is set. */
    public static String getServiceHostUrl() {
        return System.getProperty(Business.URL_PROPERTY, "");
    }

    /** The support site's address (help, privacy and agreement pages), empty when none is set. */
    public static String getSupportUrl() {
        return System.getProperty("smart.support.url", "");
    }

    /** Above 0 when pairing binds the app's traffic to the device's access point network. */
    public static int apNetBindEnable() {
        return FeatureSwitch.getBoolean("ap_net_bind_enable", false) ? 1 : 0;
    }

    public static boolean isUseBatchPair() {
        return FeatureSwitch.getBoolean("use_batch_pair", false);
    }

    public static boolean closePSKConfig() {
        return FeatureSwitch.getBoolean("close_psk_config", false);
    }

    /** Extra access point name prefixes that pairing looks for, as a JSON array text. */
    public static String getDynamicAddHotspots() {
        return FeatureSwitch.getString("dynamicAddHotspots", "");
    }

    public static boolean isHostSameLimit() {
        return FeatureSwitch.getBoolean("hostSameLimit", false);
    }

    public static boolean isHostSuffixLimit() {
        return FeatureSwitch.getBoolean("hostSuffixLimit", false);
    }

    public static boolean isAppHostPoolLimit() {
        return FeatureSwitch.getBoolean("appHostPoolLimit", false);
    }

    public static boolean isAppHostPoolAbnormalLimit() {
        return FeatureSwitch.getBoolean("hostPoolAbnormalLimit", false);
    }
}
