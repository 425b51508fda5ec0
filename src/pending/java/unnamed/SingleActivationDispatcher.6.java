/*
 * Translates the callbacks of a multi-mode activation run into plugin events, so a single device
 * activation reports progress and ends with one result. buildActivatorBean prepares the request
 * from a scanned device, and createActivatorListener returns the listener that receives pause,
 * failure and success callbacks. Those callbacks share currentUuid, currentPwd and the activated
 * flag, which decides whether a result has already gone out. Every terminal path except the
 * duplicate-start code ends by resetting state; success also saves the Wi-Fi password and signals
 * completion.
 */
package unnamed;
import com.calverex.smart.android.ble.api.ConfigErrorBean;
import com.calverex.smart.android.ble.api.OnMultiModeActivatorStatusListener;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SingleActivationProgressEvent;
import com.calverex.smart.sdk.api.IExtMultiModeActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.bean.PauseStateData;

/**
 * 把涂鸦 IExtMultiModeActivatorListener 转成 uni 事件。
 *  - 暂停事件 (onActivatorStatePauseCallback) => onSingleActivationProgress
 */
public class SingleActivationDispatcher {

    private static final String TAG = "SingleActivationDispatcher";

    private final PluginContext contextProvider;
    private final ActivationSettings eventSink;

    /**
     * Fallback uuid for events when a callback carries none; onFailure and onSuccess always report
     * with it.
     */
    private String currentUuid;

    private String currentPwd;

    private boolean activating;
    /**
     * Set once a failure result has been emitted from a pause callback, so a later onFailure does
     * not emit a second result.
     */
    private boolean activated;
    private String activationType;

    private String pausedUuid;
    private int pausedStage;
    private int prevStatus;

    private OnMultiModeActivatorStatusListener stageListener;

    /**
     * Copies the identifying fields of the scanned device and adds the caller's token and homeId,
     * so the request targets exactly that device and home.
     */
    private MultiModeActivatorBean buildActivatorBean(ScanDeviceBean bean, String token,
                                                      long homeId) {
        MultiModeActivatorBean activatorBean = new MultiModeActivatorBean();
        activatorBean.uuid = bean.getUuid();
        activatorBean.address = bean.getAddress();
        activatorBean.mac = bean.getMac();
        activatorBean.deviceType = bean.getDeviceType();
        activatorBean.productId = bean.getProductId();
        activatorBean.flag = bean.getFlag();
        activatorBean.token = token;
        activatorBean.homeId = homeId;
        // The overall timeout is twice phase1Timeout.
        activatorBean.timeout = 120000L;
        activatorBean.phase1Timeout = 60000L;
        return activatorBean;
    }

    private IExtMultiModeActivatorListener createActivatorListener() {
        return new IExtMultiModeActivatorListener() {

            @Override
            public void onActivatorStatePauseCallback(PauseStateData data) {
                // uuid falls back from the payload to currentUuid and then to an empty string, so
                // the progress event never carries null.
                String uuid = data != null && data.uuid != null
                        ? data.uuid
                        : (currentUuid != null ? currentUuid : "");
                // A null payload reads as stage 0 and status 0, which never matches the failure
                // branch below.
                int stage = data != null ? data.configStage : 0;
                int status = data != null ? data.status : 0;

                L.i(TAG, "onActivatorStatePauseCallback uuid=" + uuid
                        + " stage=" + stage + " status=" + status);

                // 记录暂停状态
                pausedUuid = uuid;
                pausedStage = stage;
                prevStatus = status;

                // 转发进度事件
                SingleActivationProgressEvent progressEvent = new SingleActivationProgressEvent();
                progressEvent.uuid = uuid;
                // The stage goes out converted by toTypeLetter, while status is sent as its
                // decimal string, e.g. 3 becomes "3".
                progressEvent.stage = toTypeLetter(stage);
                progressEvent.status = String.valueOf(status);
                emitEvent("onSingleActivationProgress", progressEvent);

                // 配网阶段失败
                if (stage == 2 && status >= 1 && status <= 8) {
                    if (!activated) {
                        L.i(TAG, "onActivatorStatePauseCallback emit failure result, status=" + status);
                        emitResult(uuid, false, null, String.valueOf(status));
                        // Marking activated here keeps repeated pauses and the later onFailure
                        // from emitting another result.
                        activated = true;
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
                L.e(TAG, "activation onFailure uuid=" + currentUuid
                        + " code=" + code + " msg=" + msg);
                // Stage status is cleared first, so it is cleared on every failure path, including
                // the early returns.
                SingleActivationDispatcher.this.clearStageStatus();
                // 识别 4G 不支持类错误并恢复错误码
                int recovered = ErrorCodeMapper.recoverErrorCode(is4GMode(), code, msg);
                if (recovered != code) {
                    L.i(TAG, "onFailure: recover 4G not-support code " + code + " -> " + recovered);
                    code = recovered;
                }
                String codeStr = String.valueOf(code);
                // 114 为手动取消，不发结果事件，直接清理状态即可。
                if ("114".equals(codeStr)) {
                    L.e(TAG, "manual cancel (114), skip result event");
                    SingleActivationDispatcher.this.resetState();
                    return;
                }
                // 207006 为重复启动，直接跳过
                if ("207006".equals(codeStr)) {
                    L.e(TAG, "multimode double start (207006), skip");
                    return;
                }
                // A config error the dispatcher can handle itself ends the run without a failure
                // result.
                if (handle instanceof ConfigErrorBean) {
                    SingleActivationDispatcher d = SingleActivationDispatcher.this;
                    final String u = currentUuid;
                    if (d.tryRecoverConfigError(u, (ConfigErrorBean) handle)) {
                        SingleActivationDispatcher.this.resetState();
                        return;
                    }
                }
                if (activated) {
                    L.i(TAG, "onFailure: paused-result already sent, skip duplicate result event");
                    SingleActivationDispatcher.this.resetState();
                    return;
                }
                // Reached only when no earlier result was sent, so each run reports at most one
                // failure.
                emitResult(currentUuid, false, null, codeStr);
                SingleActivationDispatcher.this.resetState();
            }

            @Override
            public void onSuccess(DeviceBean bean) {
                L.i(TAG, "activation onSuccess uuid=" + currentUuid
                        + " devId=" + (bean != null ? bean.getDevId() : "null"));

                // Runs before resetState, so it reads this run's uuid and password.
                MQTTManager.saveWifiPasswordByUuid(getActivationUuid(), currentPwd);

                emitSuccess(currentUuid, bean);
                SingleActivationDispatcher.this.clearStageStatus();

                SingleActivationDispatcher.this.resetState();
                // Called last, after the success event and the state reset.
                notifyComplete();
            }
        };
    }

}
