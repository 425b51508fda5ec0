/*
 * Looks up a multi-lens camera's lenses for the message center: its video split from the camera
 * SDK's configuration, the lens ids that split gives (1 to the number of parts), and the names
 * the user gave the lenses, kept in the device record's meta under "lensNames" ({"1": "Front"}).
 * A lens without a name gets "Lens n" from the default provider.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.R;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LensNameResolver {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Receives a device's lens names, keyed by lens id. */
    public interface Callback {
        void onResolved(String devId, Map<Integer, String> lensNames);
    }

    private LensNameResolver() {
    }

    /** The camera's video split, or null when it is not split. */
    public static ThingVideoSplitInfo getSplitInfo(String devId) {
        ICameraConfigInfo config = ThingIPCSdk.getCameraInstance().getCameraConfig(devId);
        if (config == null || !config.isSupportVideoSegmentation()) {
            return null;
        }
        return config.getCameraVideoSegmentationModel();
    }

    /** The lens ids of the camera, 1 to the number of parts of its split; empty when unsplit. */
    public static List<Integer> getLensIndexes(String devId) {
        ThingVideoSplitInfo splitInfo = getSplitInfo(devId);
        if (splitInfo == null || splitInfo.getTotal_split_num() <= 0) {
            return Collections.emptyList();
        }
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i <= splitInfo.getTotal_split_num(); i++) {
            ids.add(i);
        }
        return ids;
    }

    /** The names the user gave the camera's lenses, by lens id. */
    public static Map<Integer, String> getLensNames(String devId) {
        Map<Integer, String> names = new LinkedHashMap<>();
        DeviceBean device = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        Object stored = device == null || device.getMeta() == null ? null : device.getMeta().get("lensNames");
        if (stored == null) {
            return names;
        }
        JSONObject json = stored instanceof String ? JSON.parseObject((String) stored)
                : (JSONObject) JSON.toJSON(stored);
        for (String key : json.keySet()) {
            try {
                names.put(Integer.parseInt(key.trim()), json.getString(key));
            } catch (NumberFormatException ignored) {
                // a key that is no lens id names nothing
            }
        }
        return names;
    }

    /** Names a lens "Lens n", n being its position counted from 1. */
    public static NmcMultiCameraLogic.DefaultLensNameProvider createDefaultProvider(Context context) {
        return (lensId, index) -> context == null ? "Lens " + (index + 1)
                : context.getString(R.string.cam_lens_default_name, index + 1);
    }

    /** Reads the lens names and hands them to the callback on the main thread. */
    public static void resolveLensNames(Context context, String devId, Callback callback) {
        Map<Integer, String> names = getLensNames(devId);
        MAIN.post(() -> callback.onResolved(devId, names));
    }
}
