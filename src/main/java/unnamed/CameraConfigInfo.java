/*
 * Serves one device's stored camera configuration and capability flags from a per-device
 * preference store. The constructor loads the JSON snapshot saved under camera_config_info into
 * cameraInfo once, and most getters answer from that snapshot. The playback feature checks read
 * the localStorage integer straight from the preferences instead. queryCameraConfig fetches a
 * configuration, or builds a fixed one for SDK provider 9, stores the raw JSON with setIpcConfig
 * and passes the parsed bean to saveCameraInfo, which writes individual keys and a new snapshot.
 * Because cameraInfo is final, a save reaches snapshot getters only through a new instance, while
 * preference-based checks see it at once.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.log.ThingCameraL;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.chaos.middleware.MiddlewareUtils;
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.calverex.smart.camera.ipccamerasdk.bean.DeviceAbilityBean;
import com.calverex.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every getter tolerates a missing snapshot. When cameraInfo is null, integer getters return -1 (0
 * for the zoom factor), boolean checks return false, the speed list is null and the raw JSON is an
 * empty string.
 */
public final class CameraConfigInfo implements ICameraConfigInfo {

    /**
     * Device id this instance serves; it names the preference store and is the key for the device
     * bean lookups in the video-split methods.
     */
    public final String deviceId;
    /**
     * Per-device store shared by reads and writes. Keys used here are camera_config_info,
     * callmode, callmode_count, hardwareCapability, hardwareCapability_count,
     * camera_video_clarity, video_num and localStorage.
     */
    public final SdkSharePreferencesUtil prefs;
    /**
     * Snapshot parsed once in the constructor and never reassigned, so it may stay null for the
     * life of the instance and does not follow later saveCameraInfo calls.
     */
    public final CameraInfoBean cameraInfo;

    public CameraConfigInfo(String deviceId) {
        this.deviceId = deviceId;
        // The store is opened with the device id, so two instances for the same id read and write
        // the same keys.
        this.prefs = new SdkSharePreferencesUtil(MiddlewareUtils.getContext(), deviceId);
        CameraInfoBean parsed = null;
        try {
            // The JSON written by an earlier saveCameraInfo under this key is the only source of
            // the snapshot.
            String string = prefs.getString("camera_config_info", "");
            parsed = (CameraInfoBean) JSON.parseObject(string, CameraInfoBean.class);
            AppLogger2.error("CameraConfigInfo", "sharedPreferences===>" + string.length());
            AppLogger2.error("CameraConfigInfo", "parseObject===>" + (parsed != null));
        } catch (Exception e) {
            AppLogger2.error("CameraConfigInfo", e.toString());
        }
        // Assigned after the try so the final field is set exactly once on every path, including
        // the exception path.
        this.cameraInfo = parsed;
    }

    /**
     * Splits a configuration bean into individual preference keys and stores the whole bean as the
     * JSON snapshot. Some keys are written only on the first save and others on every save.
     * cameraInfo is not touched, so snapshot-based getters on this instance keep their old
     * answers.
     */
    public final void saveCameraInfo(final CameraInfoBean cameraInfoBean) {
        int intValue;
        int callmode_count;
        int i;
        int hardwareCapability_count;
        // A null bean writes nothing: every stored key and the snapshot stay as they were.
        if (cameraInfoBean == null) {
            // These CallTrace calls take only the constant 0 and read no local state, so this
            // branch ends without touching the preferences.
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            return;
        }
        // The audio keys are written only while callmode still holds its -1 default and the bean
        // carries a call mode list; later saves leave all four audio keys unchanged.
        // queryDeviceAbility can set callmode first, which also skips this block.
        if (this.prefs.getInt("callmode", -1) == -1 && cameraInfoBean.getAudioAttributes() != null && cameraInfoBean.getAudioAttributes().getCallMode() != null) {
            // Only the first entry and the size of the list are kept. For callMode [1,2] the
            // stored pair is callmode 1 and callmode_count 2.
            if (cameraInfoBean.getAudioAttributes().getCallMode().size() > 0) {
                intValue = cameraInfoBean.getAudioAttributes().getCallMode().get(0);
                callmode_count = cameraInfoBean.getAudioAttributes().getCallMode().size();
            } else {
                // An empty list stores -1 for both values, which leaves callmode at its unset
                // marker so a later save can fill it.
                intValue = -1;
                callmode_count = -1;
            }
            // Stored the same way as call mode: hardwareCapability [1,2] gives hardwareCapability
            // 1 and hardwareCapability_count 2, and an empty list gives -1 for both.
            if (cameraInfoBean.getAudioAttributes().getHardwareCapability() != null && cameraInfoBean.getAudioAttributes().getHardwareCapability().size() > 0) {
                hardwareCapability_count = cameraInfoBean.getAudioAttributes().getHardwareCapability().size();
                i = cameraInfoBean.getAudioAttributes().getHardwareCapability().get(0);
            } else {
                hardwareCapability_count = -1;
                i = -1;
            }
            // All four keys are written together. Afterwards callmode differs from -1 unless the
            // call mode list was empty.
            this.prefs.putInt("callmode", intValue);
            this.prefs.putInt("callmode_count", callmode_count);
            this.prefs.putInt("hardwareCapability", i);
            this.prefs.putInt("hardwareCapability_count", hardwareCapability_count);
        }
        // Clarity is also kept only from the first save; once stored, it is never replaced by
        // later beans.
        if (this.prefs.getInt("camera_video_clarity", -1) == -1) {
            this.prefs.putInt("camera_video_clarity", cameraInfoBean.getVedioClarity());
        }
        // video_num and localStorage are overwritten on every save, so the isSupportPlayback*
        // checks always reflect the most recent bean.
        this.prefs.putInt("video_num", cameraInfoBean.getVideoNum());
        this.prefs.putInt("localStorage", cameraInfoBean.getLocalStorage());
        // The full bean becomes the snapshot that a later constructor for this device id will
        // load. This instance's cameraInfo stays as it was.
        this.prefs.putString("camera_config_info", JSON.toJSONString(cameraInfoBean));
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
    }

    @Override
    public final ThingVideoSplitInfo getCameraVideoSegmentationModel() {
        try {
            // A null link anywhere in this chain, a non-string meta value or malformed JSON throws
            // and is caught below, so the method returns null instead of propagating.
            String stringV = (String) ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(this.deviceId).getProductRefBean().getConfigMetas().get("ipc_video_split");
            AppLogger2.info("CameraConfigInfo", "ipc_split_video_info :" + stringV);
            // An empty or absent meta value skips parsing and reaches the shared null return.
            if (!TextUtils.isEmpty(stringV)) {
                return (ThingVideoSplitInfo) JSON.parseObject(JSON.parseObject(stringV).getString("ipc_split_video_info"), ThingVideoSplitInfo.class);
            }
        } catch (Exception e) {
            // A parse failure ends with the same warning and null return as an empty value, so
            // callers cannot tell the two cases apart.
            AppLogger2.error("CameraConfigInfo", "ipc_split_video_info invalid");
            e.printStackTrace();
        }
        AppLogger2.warn("CameraConfigInfo", "parseVideoSplitInfo null");
        return null;
    }

    @Override
    public final String getCameraVideoSegmentationRaw() {
        // found records that the outer meta was non-empty and parsed as a JSON object; it decides
        // between returning raw and returning null.
        boolean found = false;
        String raw = null;
        try {
            String stringV = (String) ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(this.deviceId).getProductRefBean().getConfigMetas().get("ipc_video_split");
            if (!TextUtils.isEmpty(stringV)) {
                // found is set only after this parse succeeds, so an exception here leaves found
                // false and the method returns null.
                raw = JSON.parseObject(stringV).getString("ipc_split_video_info");
                found = true;
            }
        } catch (Exception e) {
            AppLogger2.error("CameraConfigInfo", "getCameraVideoSegmentationRaw invalid");
            e.printStackTrace();
        }
        // raw can still be null on this path when the parsed object has no ipc_split_video_info
        // entry.
        if (found) {
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            CallTrace.mark();
            CallTrace.mark();
            CallTrace.step(0);
            return raw;
        }
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        return null;
    }

    @Override
    public final int getDefaultDefinition() {
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        if (cameraInfoBean != null) {
            return cameraInfoBean.getVedioClarity();
        }
        return -1;
    }

    @Override
    public final int getDefaultTalkBackMode() {
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        if (cameraInfoBean != null) {
            CameraInfoBean.AudioAttributes audioAttributes = cameraInfoBean.getAudioAttributes();
            // All three conditions are checked before get(0), so an empty list never reaches the
            // index.
            if (audioAttributes != null && audioAttributes.getCallMode() != null && !audioAttributes.getCallMode().isEmpty()) {
                return audioAttributes.getCallMode().get(0).intValue();
            }
            return -1;
        }
        return -1;
    }

    @Override
    public final int getMaxScaleFactor() {
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        if (cameraInfoBean != null) {
            return cameraInfoBean.getMaxZoomInTimes();
        }
        return 0;
    }

    @Override
    public final String getRawDataJsonStr() {
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        String json = cameraInfoBean != null ? JSON.toJSONString(cameraInfoBean) : "";
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        return json;
    }

    @Override
    public final List<Integer> getSupportPlaySpeedList() {
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        ArrayList arrayList = null;
        if (this.cameraInfo != null) {
            // A new list is built on each call, so a caller that changes it does not affect later
            // results.
            arrayList = new ArrayList();
            // Each optional playback speed is advertised by a bit in localStorage; speed 1 is always offered.
            int iLocalStorage = this.cameraInfo.getLocalStorage();
            // Codes are added in ascending order of their bits. localStorage 1280 (256 + 1024)
            // gives [0, 1, 7]; a value with none of bits 8 to 13 set gives [1].
            if ((iLocalStorage & 256) != 0) {
                arrayList.add(0);
            }
            arrayList.add(1);
            if ((iLocalStorage & 512) != 0) {
                arrayList.add(3);
            }
            if ((iLocalStorage & 1024) != 0) {
                arrayList.add(7);
            }
            if ((iLocalStorage & 2048) != 0) {
                arrayList.add(8);
            }
            if ((iLocalStorage & 4096) != 0) {
                arrayList.add(9);
            }
            if ((iLocalStorage & 8192) != 0) {
                arrayList.add(10);
            }
        }
        return arrayList;
    }

    @Override
    public final int getVideoNum() {
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        if (cameraInfoBean != null) {
            return cameraInfoBean.getVideoNum();
        }
        return -1;
    }

    @Override
    public final boolean isSupportChangeTalkBackMode() {
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        // Each link is checked before the next is read, so a missing snapshot, attribute block or
        // list short-circuits to false.
        return (cameraInfoBean == null || cameraInfoBean.getAudioAttributes() == null || this.cameraInfo.getAudioAttributes().getCallMode() == null || this.cameraInfo.getAudioAttributes().getCallMode().size() < 2) ? false : true;
    }

    @Override
    public final boolean isSupportPickup() {
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        if (cameraInfoBean != null) {
            CameraInfoBean.AudioAttributes audioAttributes = cameraInfoBean.getAudioAttributes();
            if (audioAttributes != null) {
                List<Integer> hardwareCapability = audioAttributes.getHardwareCapability();
                if (hardwareCapability != null) {
                    if (hardwareCapability.size() >= 2) {
                        return true;
                    }
                    // Reached only for lists of size 0 or 1; the isEmpty check guards get(0).
                    return !hardwareCapability.isEmpty() && hardwareCapability.get(0).intValue() == 1;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final boolean isSupportPlaybackDelete() {
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        // The flag is computed once here and returned unchanged after the surrounding CallTrace
        // calls.
        boolean supported = (this.prefs.getInt("localStorage", 1) & 65536) != 0;
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        return supported;
    }

    @Override
    public final boolean isSupportPlaybackDeleteBySlice() {
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        return (this.prefs.getInt("localStorage", 1) & 131072) != 0;
    }

    @Override
    public final boolean isSupportPlaybackDownload() {
        return (this.prefs.getInt("localStorage", 1) & 2) != 0;
    }

    @Override
    public final boolean isSupportPlaybackEncryption() {
        return (this.prefs.getInt("localStorage", 1) & 4) != 0;
    }

    @Override
    public final boolean isSupportSpeaker() {
        CameraInfoBean cameraInfoBean = this.cameraInfo;
        if (cameraInfoBean != null) {
            CameraInfoBean.AudioAttributes audioAttributes = cameraInfoBean.getAudioAttributes();
            if (audioAttributes != null) {
                List<Integer> hardwareCapability = audioAttributes.getHardwareCapability();
                if (hardwareCapability != null) {
                    if (hardwareCapability.size() >= 2) {
                        return true;
                    }
                    return !hardwareCapability.isEmpty() && hardwareCapability.get(0).intValue() == 2;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final boolean isSupportVideoSegmentation() {
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        // Each call repeats the device bean lookup and JSON parsing, so the answer follows the
        // current config metas rather than a cached value.
        ThingVideoSplitInfo cameraVideoSegmentationModel = getCameraVideoSegmentationModel();
        // The null check comes before the count is read, so a missing model never throws here. A
        // model whose total is 1 counts as not split.
        boolean supported = cameraVideoSegmentationModel != null && cameraVideoSegmentationModel.getTotal_split_num() >= 2;
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        return supported;
    }

    @Override
    public final void queryCameraConfig(final String devId, final OperationDelegateCallBack operationDelegateCallBack) {
        // A null device bean skips the provider check and falls through to the network request.
        DeviceBean deviceBeanA = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // Devices of SDK provider 9 get a built-in configuration instead of a cloud request.
        if (deviceBeanA != null && CameraConstant.getSdkProvider(deviceBeanA) == 9) {
            int p2pValue = CameraConstant.getSdkProvider(deviceBeanA);
            // The same JSON literal is stored, parsed and returned. The three copies must stay
            // identical so that the stored config, the saved bean and the callback payload agree.
            this.prefs.setIpcConfig(devId, "{\"maxZoomInTimes\":12,\"vedioClarity\":4,\"id\":\"DEVICE_ID_PLACEHOLDER\",\"skill\":\"{\\\"cloudGW\\\":1,\\\"videos\\\":[{\\\"streamType\\\":2,\\\"codecType\\\":4,\\\"sampleRate\\\":90000,\\\"profileId\\\":\\\"\\\",\\\"width\\\":1920,\\\"height\\\":1080},{\\\"streamType\\\":4,\\\"codecType\\\":4,\\\"width\\\":640,\\\"height\\\":360}],\\\"audios\\\":[{\\\"codecType\\\":101,\\\"sampleRate\\\":8000,\\\"dataBit\\\":16,\\\"channels\\\":1}],\\\"p2p\\\":3,\\\"cloudStorage\\\":1,\\\"doorbellStorage\\\":1,\\\"aiDetect\\\":1,\\\"localStorage\\\":16777217,\\\"cascade\\\":1,\\\"sdk_version\\\":\\\"5.0.1\\\",\\\"cloudStorage\\\":1,\\\"webrtc\\\":3,\\\"video_num\\\": 2}\",\"upgradeRelay\":true,\"p2pSpecifiedType\":4,\"password\":\"PASSWORD_PLACEHOLDER\",\"p2pPolicy\":0,\"p2pId\":\"DEVICE_ID_PLACEHOLDER\",\"p2pType\":4,\"isLowPower\":false,\"timeZoneId\":\"Asia\\/Shanghai\",\"audioAttributes\":{\"hardwareCapability\":[1,2],\"callMode\":[1,2]}}");
            saveCameraInfo((CameraInfoBean) JSON.parseObject("{\"maxZoomInTimes\":12,\"vedioClarity\":4,\"id\":\"DEVICE_ID_PLACEHOLDER\",\"skill\":\"{\\\"cloudGW\\\":1,\\\"videos\\\":[{\\\"streamType\\\":2,\\\"codecType\\\":4,\\\"sampleRate\\\":90000,\\\"profileId\\\":\\\"\\\",\\\"width\\\":1920,\\\"height\\\":1080},{\\\"streamType\\\":4,\\\"codecType\\\":4,\\\"width\\\":640,\\\"height\\\":360}],\\\"audios\\\":[{\\\"codecType\\\":101,\\\"sampleRate\\\":8000,\\\"dataBit\\\":16,\\\"channels\\\":1}],\\\"p2p\\\":3,\\\"cloudStorage\\\":1,\\\"doorbellStorage\\\":1,\\\"aiDetect\\\":1,\\\"localStorage\\\":16777217,\\\"cascade\\\":1,\\\"sdk_version\\\":\\\"5.0.1\\\",\\\"cloudStorage\\\":1,\\\"webrtc\\\":3,\\\"video_num\\\": 2}\",\"upgradeRelay\":true,\"p2pSpecifiedType\":4,\"password\":\"PASSWORD_PLACEHOLDER\",\"p2pPolicy\":0,\"p2pId\":\"DEVICE_ID_PLACEHOLDER\",\"p2pType\":4,\"isLowPower\":false,\"timeZoneId\":\"Asia\\/Shanghai\",\"audioAttributes\":{\"hardwareCapability\":[1,2],\"callMode\":[1,2]}}", CameraInfoBean.class));
            // On this path the callback runs on the caller's thread before queryCameraConfig
            // returns, unlike the network path.
            operationDelegateCallBack.onSuccess(0, 0, "{\"maxZoomInTimes\":12,\"vedioClarity\":4,\"id\":\"DEVICE_ID_PLACEHOLDER\",\"skill\":\"{\\\"cloudGW\\\":1,\\\"videos\\\":[{\\\"streamType\\\":2,\\\"codecType\\\":4,\\\"sampleRate\\\":90000,\\\"profileId\\\":\\\"\\\",\\\"width\\\":1920,\\\"height\\\":1080},{\\\"streamType\\\":4,\\\"codecType\\\":4,\\\"width\\\":640,\\\"height\\\":360}],\\\"audios\\\":[{\\\"codecType\\\":101,\\\"sampleRate\\\":8000,\\\"dataBit\\\":16,\\\"channels\\\":1}],\\\"p2p\\\":3,\\\"cloudStorage\\\":1,\\\"doorbellStorage\\\":1,\\\"aiDetect\\\":1,\\\"localStorage\\\":16777217,\\\"cascade\\\":1,\\\"sdk_version\\\":\\\"5.0.1\\\",\\\"cloudStorage\\\":1,\\\"webrtc\\\":3,\\\"video_num\\\": 2}\",\"upgradeRelay\":true,\"p2pSpecifiedType\":4,\"password\":\"PASSWORD_PLACEHOLDER\",\"p2pPolicy\":0,\"p2pId\":\"DEVICE_ID_PLACEHOLDER\",\"p2pType\":4,\"isLowPower\":false,\"timeZoneId\":\"Asia\\/Shanghai\",\"audioAttributes\":{\"hardwareCapability\":[1,2],\"callMode\":[1,2]}}");
            // Returning here ensures no network request is made for this provider.
            return;
        }
        // The anonymous listener captures devId and the callback; exactly one of its two methods
        // delivers the outcome after the request completes.
        new CameraBusiness().requestCameraInfo(devId, "", new Business.ResultListener() {

            @Override
            public final void onFailure(BusinessResponse response, Object result, String error) {
                CameraInfoBean cameraInfoBean = (CameraInfoBean) result;
                try {
                    // The response's error code is passed on as an integer. A code that does not
                    // parse, or a null response, lands in the catch and is reported as -1301.
                    operationDelegateCallBack.onFailure(0, 0, Integer.parseInt(response.getErrorCode()));
                } catch (Exception e) {
                    operationDelegateCallBack.onFailure(0, 0, -1301);
                    AppLogger2.error("CameraConfigInfo", "requestCameraInfo onFailure");
                }
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
            }

            @Override
            public final void onSuccess(BusinessResponse response, Object result, String error) {
                final CameraInfoBean cameraInfoBean = (CameraInfoBean) result;
                // A missing response or bean is reported as -1302, and nothing is stored.
                if (response == null || cameraInfoBean == null) {
                    ThingCameraL.i("CameraConfigInfo", "requestCameraInfo cameraInfoBean is null:-10001");
                    operationDelegateCallBack.onFailure(0, 0, -1302);
                    return;
                }
                AppLogger2.info("CameraConfigInfo", "getP2pConfig request success");
                // The raw result string is stored first, then the parsed bean is split into
                // preference keys. Both happen before the callback, so code reacting to success
                // can read them.
                prefs.setIpcConfig(devId, response.getResult());
                saveCameraInfo(cameraInfoBean);
                // With a null callback the data is still stored; only the notification is skipped.
                if (operationDelegateCallBack != null) {
                    operationDelegateCallBack.onSuccess(0, 0, response.getResult());
                }
            }
        });
    }

    @Override
    public final void queryDeviceAbility(String devId, final IThingDataCallback<DeviceAbilityBean> iThingDataCallback) {
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        CallTrace.mark();
        CallTrace.step(0);
        // The result arrives through the anonymous listener, so this method returns before either
        // callback method runs.
        new CameraBusiness().getDeviceAbility(devId, new Business.ResultListener() {

            @Override
            public final void onFailure(BusinessResponse businessResponse, Object result, String error) {
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                DeviceAbilityBean deviceAbilityBean = (DeviceAbilityBean) result;
                // The business response's own code and message are forwarded unchanged; the parsed
                // object plays no part in the error.
                iThingDataCallback.onError(businessResponse.errorCode, businessResponse.errorMsg);
            }

            @Override
            public final void onSuccess(BusinessResponse businessResponse, Object result, String error) {
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                DeviceAbilityBean deviceAbilityBean = (DeviceAbilityBean) result;
                // A null ability bean skips the seeding but still reaches onSuccess below, with
                // null as the value.
                if (deviceAbilityBean != null) {
                    DeviceAbilityBean.AudioAttributesBean audioAttributesBean = deviceAbilityBean.getAudioAttributes();
                    // Seeds callmode only while it is still -1 and the list is non-empty: callMode
                    // [2,1] stores callmode 2 and callmode_count 2. Because callmode then differs
                    // from -1, a later saveCameraInfo skips its whole audio block, including the
                    // hardwareCapability keys.
                    if (prefs.getInt("callmode", -1) == -1 && audioAttributesBean != null) {
                        List<Integer> callMode = audioAttributesBean.getCallMode();
                        if (callMode != null && !callMode.isEmpty()) {
                            int iIntValue = callMode.get(0).intValue();
                            prefs.putInt("callmode", iIntValue);
                            CameraConfigInfo.this.prefs.putInt("callmode_count", callMode.size());
                        }
                    }
                }
                // Called after any preference writes, so the seeded keys can be read when the
                // callback runs.
                iThingDataCallback.onSuccess(deviceAbilityBean);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.mark();
                CallTrace.mark();
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.step(0);
                CallTrace.mark();
            }
        });
    }
}
