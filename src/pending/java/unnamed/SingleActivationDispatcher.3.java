/*
 * Runs one device's activation from the app side. It registers a per-uuid status listener on the
 * BLE controller and passes each non-null status to dispatchDevStatus. Before a caller restarts a
 * paused activation, it tries to continue it with new Wi-Fi credentials. It also stops the
 * parallel activator and reports the outcome to the front end as a structured event. A pause must
 * first be recorded in pausedUuid and pausedStage for resumeWifiIfPaused to succeed, and a
 * rejected resume clears that record. Separately, it asks the server for a mini-program id and
 * hands it to the mini-app pre-service.
 */
package unnamed;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService;
import com.calverex.sdk.ble.core.protocol.entity.DeviceActivatorStatus;
import com.calverex.smart.android.ble.IThingBleController;
import com.calverex.smart.android.ble.api.OnMultiModeActivatorStatusListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SingleActivationResultEvent;
import com.calverex.smart.sdk.api.IMultiModeParallelActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ResumeActivatorBean;

import java.util.Collections;
import java.util.HashMap;

/**
 * 单设备激活分发器。
 */
public class SingleActivationDispatcher {

    private static final String TAG = "SingleActivationDispatcher";

    /**
     * sendEvent prefixes this name, so the front end receives
     * "TUNIBLEPairingManager.onSingleActivationResult".
     */
    private static final String EVENT_KEY_RESULT = "onSingleActivationResult";

    /**
     * This is the target passed to BusKeys.postEvent. While it is null, every event is dropped
     * without notice.
     */
    private final PluginContext contextProvider;
    private final ActivationSettings eventSink;

    /**
     * Supplies the multi-mode activator used for resume. While it is null, resumeWifiIfPaused
     * always returns false.
     */
    private IThingDeviceActivatorPlugin activatorPlugin;

    /** 当前注册了 dev status 监听的 UUID。 */
    private String currentUuid;

    /**
     * Holds the listener registered for currentUuid. Each call to registerDevStatusProgress
     * replaces it.
     */
    private OnMultiModeActivatorStatusListener statusListener;

    private String pendingUuid;

    private boolean activating;

    /** 记录 paused 状态的 uuid，供 resume 分支快速判定 */
    private String pausedUuid;

    /** paused 时的激活阶段：2=WiFi 阶段 */
    private int pausedStage;

    /** 触发暂停状态回调时的原始状态码 */
    private int prevStatus;

    /**
     * 并发激活 activator
     */
    private IMultiModeParallelActivator parallelActivator;

    /** resume 成功后记录的 uuid */
    private String currentUuid2;

    /**
     * 向服务端查询智能推送小程序的 miniAppId，并预下载该小程序包。
     */
    private void preDownloadSmartPushMiniApp() {
        // The request sends an empty parameter map and asks for a String result, so onSuccess
        // casts the result and parses the JSON here.
        ThingHomeSdk.getRequestInstance().requestWithApiName("m.ecm.cvas.service.push.recommend.miniapp.id",
                "1.0", new HashMap<String, Object>(), String.class, new IThingDataCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleMiniAppId((String) result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Errors are only logged. Nothing is retried and nothing is
                        // pre-downloaded.
                        L.e(TAG,
                                "preDownloadIpcSmartPushMiniApp failed: " + errorCode + " " + errorMessage);
                    }

                    public void handleMiniAppId(String result) {
                        String miniAppId = null;
                        try {
                            // A body without a miniAppId field, or one that parses to null, leaves
                            // miniAppId null, and the empty check below stops the method.
                            JSONObject json = JSON.parseObject(result);
                            if (json != null) {
                                miniAppId = json.getString("miniAppId");
                            }
                        } catch (Exception ignored) {
                            // 解析失败不抛, 由下面的空值检查跳过预下载
                        }
                        if (TextUtils.isEmpty(miniAppId)) {
                            L.e(TAG, "preDownloadIpcSmartPushMiniApp: miniAppId is empty");
                            return;
                        }
                        // The service is looked up by its class name. If none is registered, the
                        // id is only logged.
                        AbsMiniAppPreService svc = (AbsMiniAppPreService) ServiceLocator.getInstance()
                                .getService(AbsMiniAppPreService.class.getName());
                        if (svc != null) {
                            // The single id is wrapped in a one-element list.
                            svc.z2(Collections.singletonList(miniAppId));
                        }
                        L.i(TAG, "preDownloadIpcSmartPushMiniApp: miniAppId=" + miniAppId);
                    }
                });
    }

    /** 注册 dev status 进度监听（按 uuid），注册前先移除旧的监听。 */
    private void registerDevStatusProgress(final String uuid) {
        // An empty uuid returns at once and leaves any existing listener in place.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        IThingBleController ble = getBleController();
        if (ble == null) {
            L.e(TAG, "registerDevStatusProgress: ble controller null, uuid=" + uuid);
            return;
        }
        // This runs before currentUuid and statusListener are replaced, while they still refer to
        // the previous registration.
        unregisterDevStatusListener();
        currentUuid = uuid;
        // The captured uuid, not the mutable currentUuid, is forwarded. Each status is therefore
        // tagged with the uuid it was registered for.
        statusListener = new OnMultiModeActivatorStatusListener() {
            @Override
            public void onActivatorStatusChanged(DeviceActivatorStatus status) {
                if (status != null) {
                    dispatchDevStatus(uuid, status);
                }
            }
        };
        ble.registerMultiModeDevStatusListener(uuid, statusListener);
        L.i(TAG, "registerDevStatusProgress uuid=" + uuid);
    }

    /** 停止并释放并发激活 activator。 */
    private void releaseParallelActivator() {
        if (parallelActivator != null) {
            try {
                // A failure from stopConfigWifi is logged and swallowed, so the reference is
                // always cleared afterwards.
                parallelActivator.stopConfigWifi();
            } catch (Throwable e) {
                L.e(TAG, "releaseParallelActivator: " + e.getMessage());
            }
            parallelActivator = null;
        }

    }

    /**
     * 尝试用 {@code resumeActivator(RESUME_TYPE_WIFI)} 以新的 wifi/password 恢复已暂停的激活。
     * <p>
     * 不匹配条件 (pausedUuid 空 / 不一致 / pausedStage != 2) 或 SDK 拒绝 → 返回 false 让 caller fallback。
     *
     * @return true: SDK 已返回 0 且本地 currentUuid2 已置位; false: caller 需重新启动激活
     */
    private boolean resumeWifiIfPaused(@NonNull String uuid, String ssid, String password) {
        if (activatorPlugin == null) {
            return false;
        }
        // Resume applies only when a pause was recorded for this exact uuid. Any other uuid
        // returns false and leaves the paused state untouched.
        if (!TextUtils.isEmpty(pausedUuid) && uuid.equals(pausedUuid)) {
            // With pausedStage=2 the resume proceeds. Any other stage returns false without
            // clearing the paused state.
            if (pausedStage != 2) {
                L.i(TAG,
                        "resumeWifiIfPaused: paused stage=" + pausedStage + " not WiFi-stage, skip resume");
                return false;
            }
            L.i(TAG,
                    "resumeWifiIfPaused: resumeActivator(RESUME_TYPE_WIFI) uuid=" + uuid + " prevStatus=" + prevStatus);
            // A null ssid or password is sent as an empty string, so the builder never receives
            // null.
            ResumeActivatorBean bean = new ResumeActivatorBean.Builder().setResumeType(0).setUuid(uuid)
                    .setSsid(ssid == null ? "" : ssid).setPassword(password == null ? "" : password).build();
            try {
                // Only a result of 0 counts as accepted. A nonzero result or a thrown error both
                // clear the paused state and return false, so the caller restarts activation.
                int resumeResult = activatorPlugin.getActivator().newMultiModeActivator().resumeActivator(bean);
                if (resumeResult != 0) {
                    L.e(TAG,
                            "resumeWifiIfPaused: resumeActivator rejected(ret=" + resumeResult
                            + "), fallback to startActivator. uuid=" + uuid);
                    clearPausedState();
                    return false;
                }
            } catch (Throwable e) {
                L.e(TAG,
                        "resumeActivator throw, fallback to startActivator: " + e.getMessage());
                clearPausedState();
                return false;
            }
            // On success the paused fields are left as they were. Only currentUuid2 records the
            // resumed uuid.
            currentUuid2 = uuid;
            return true;
        }
        return false;
    }

    /** 向前端发送事件；contextProvider 为空时丢弃。 */
    private void sendEvent(String eventName, Object data) {
        if (contextProvider == null) {
            return;
        }
        BusKeys.postEvent(contextProvider, "TUNIBLEPairingManager." + eventName, data);
    }

    /**
     * 将激活结果以结构化对象形式发送给前端。
     */
    private void postActivationResult(String uuid, boolean success, String deviceId, String failMsg) {
        SingleActivationResultEvent event = new SingleActivationResultEvent();
        // A null uuid is sent as an empty string, while deviceId is passed through unchanged and
        // may be null.
        event.uuid = uuid != null ? uuid : "";
        event.success = success;
        event.deviceId = deviceId;
        // Error details are filled in only for a failure that has a message. A success, or a
        // failure with a null failMsg, keeps the event's default values. errorCode is mapped first
        // because the stage, retry and auto-reset values are all derived from it.
        if (!success && failMsg != null) {
            event.errorCode = ErrorCodeMapper.toErrorCode(failMsg);
            event.errorStage = ErrorCodeMapper.getErrorStage(event.errorCode);
            event.canRetry = ErrorCodeMapper.canRetry(event.errorCode);
            event.canAutoReset = ErrorCodeMapper.canAutoReset(event.errorCode);
        }
        sendEvent(EVENT_KEY_RESULT, event);
    }

}
