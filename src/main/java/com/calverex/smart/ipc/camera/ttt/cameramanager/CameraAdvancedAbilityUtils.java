/*
 * A camera's advanced abilities as the image-quality screens ask for them: the device's own
 * super-resolution switch, which the camera reports in its "super_resolution" data point. A query
 * answers on the main thread, as a device query would; the last answer for each device is kept.
 * Where the device reports nothing, the flag cached with the store's feature data stands.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CameraAdvancedAbilityUtils {

    private static final String DP_SUPER_RESOLUTION = "super_resolution";

    private static final Map<String, Boolean> deviceSrEnabled = new ConcurrentHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface AbilityCallback {
        void onResult(boolean enabled);
    }

    private CameraAdvancedAbilityUtils() {
    }

    /** The device's super-resolution switch from its last query, null before any answer. */
    @Nullable
    public static Boolean getDeviceSrEnabled(@Nullable String devId) {
        return devId == null ? null : deviceSrEnabled.get(devId);
    }

    public static void queryDeviceSrEnabled(@NonNull String devId,
                                            @NonNull SmartImageQualityTTTStore store,
                                            @NonNull AbilityCallback callback) {
        Object dp = ThingIPCSdk.getHomeProxy().getDataInstance().getDp(devId, DP_SUPER_RESOLUTION);
        mainHandler.post(() -> {
            boolean enabled;
            if (dp != null) {
                enabled = Boolean.parseBoolean(String.valueOf(dp));
                deviceSrEnabled.put(devId, enabled);
            } else {
                AIFrameFeatureCacheModel cache = store.getAIFrameFeatureCache();
                enabled = cache != null && cache.isDeviceSrEnabled();
            }
            callback.onResult(enabled);
        });
    }
}
