/*
 * Runs a single device activation over a multi-mode parallel activator and reports each outcome as
 * an "onSingleActivationResult" event through sendEvent. startFlashDistribution builds and
 * configures an activator from the Wi-Fi parameters, then attaches a listener. The listener turns
 * errors into strong-bind or plain failure results, and turns success into a success event, a
 * panel pre-download and a special-product check. Every outcome path calls unlockActivation and
 * releaseParallelActivator, so the stored activator and the activation lock are released whichever way
 * configuration ends. Static helpers let other code in the package read or set the private state
 * and send events.
 */
package unnamed;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.calverex.smart.android.ble.api.ConfigErrorBean;
import com.calverex.smart.android.ble.api.OnMultiModeActivatorStatusListener;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.panel.common.api.PreDownloadService;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SingleActivationResultEvent;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SingleActivationWifiParam;
import com.calverex.smart.sdk.api.IMultiModeParallelActivator;
import com.calverex.smart.sdk.api.IMultiModeParallelListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorConfig;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.Collections;

/**
 * Dispatches single-device activation and reports the results as events.
 */
public class SingleActivationDispatcher {
    private IThingDeviceActivatorPlugin activatorPlugin;
    private OnMultiModeActivatorStatusListener activatorStatusListener;
    private String currentUuid;
    private boolean activating;
    private String successReportKey;
    private String successReportValue;
    /**
     * Holds the activator built by the latest startFlashDistribution call.
     */
    private IMultiModeParallelActivator parallelActivator;
    private boolean forceStopActivation;
    /**
     * Set by setForceStopActivation; nothing shown here reads it.
     */
    private final ActivationStatusTracker statusTracker;
    private final ActivationResultHandler resultHandler;

    /**
     * Static relay that lets code outside an instance emit events through the private sendEvent.
     */
    static void dispatchEvent(SingleActivationDispatcher dispatcher, String eventName, Object payload) {
        dispatcher.sendEvent(eventName, payload);
    }

    /**
     * Reports a strong-bind failure when the error code says the device is bound elsewhere.
     *
     * @return true if the error was handled as a strong-bind failure
     */
    private boolean handleStrongBindError(String uuid, ConfigErrorBean bean) {
        // A null bean is never treated as a strong-bind error. The uuid reported is bean.uuid when
        // it is non-empty, otherwise the caller's uuid.
        if (bean != null && ErrorCodeMapper.isStrongBindError(bean.errorCode)) {
            L.w("SingleActivationDispatcher", "activation strong-bind uuid=" + uuid + " errorCode=" + bean.errorCode);
            sendStrongBindResult(!TextUtils.isEmpty(bean.uuid) ? bean.uuid : uuid, bean.name, bean.iconUrl, bean.devId);
            return true;
        }
        return false;
    }

    private void sendStrongBindResult(String uuid, String name, String iconUrl, String deviceId) {
        SingleActivationResultEvent event = new SingleActivationResultEvent();
        // A null uuid becomes "" so the event never carries null here.
        event.uuid = uuid == null ? "" : uuid;
        event.success = false;
        // A strong-bind failure is reported with a fixed code and stage, and both canRetry and
        // canAutoReset are false.
        event.errorCode = 207228;
        event.errorStage = "G";
        event.canRetry = false;
        event.canAutoReset = false;
        // Optional fields are set only when non-empty; otherwise the event keeps its defaults.
        if (!TextUtils.isEmpty(deviceId)) {
            event.deviceId = deviceId;
        }
        if (!TextUtils.isEmpty(name)) {
            event.name = name;
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            event.iconUrl = iconUrl;
        }
        sendEvent("onSingleActivationResult", event);
    }

    /**
     * Returns the value it stored so a caller can use the assignment inside an expression.
     */
    static boolean setForceStopActivation(SingleActivationDispatcher dispatcher, boolean value) {
        dispatcher.forceStopActivation = value;
        return value;
    }

    private void sendActivationSuccess(String uuid, DeviceBean bean) {
        SingleActivationResultEvent event = new SingleActivationResultEvent();
        event.uuid = uuid == null ? "" : uuid;
        event.success = true;
        // With a null bean the event carries only the uuid and success=true.
        if (bean != null) {
            event.deviceId = bean.getDevId();
            if (!TextUtils.isEmpty(bean.getName())) {
                event.name = bean.getName();
            }
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                event.iconUrl = bean.getIconUrl();
            }
            event.pid = DeviceProductUtils.getProductId(bean);
        }
        sendEvent("onSingleActivationResult", event);
        // The event has already been sent, so a null bean skips only the pre-download and the
        // product check.
        if (bean == null) {
            return;
        }
        PreDownloadService service = (PreDownloadService) ServiceLocator.getInstance().findService(PreDownloadService.class.getName());
        if (service != null) {
            // Hands the service a one-element list holding this device.
            service.w2(Collections.singletonList(bean), 3);
            L.i("SingleActivationDispatcher", "preDownloadDevicePanels with devId:" + bean.getDevId());
        }
        ProductBean productBean = bean.getProductBean();
        // "sp" category or bit 1 of the business attributes set
        if (productBean != null
                && ("sp".equals(productBean.getCategory()) || (productBean.getBizAttribute() >> 1 & 1L) == 1L)) {
            // Example: bizAttribute 6 (binary 110) shifts to 3, and 3 & 1 is 1, so this runs.
            // bizAttribute 5 (binary 101) gives 2 & 1, which is 0, so it does not run unless the
            // category is "sp".
            onSpecialProductActivated();
        }
    }

    static String getSuccessReportKey(SingleActivationDispatcher dispatcher) {
        return dispatcher.successReportKey;
    }

    private void startFlashDistribution(@NonNull SingleActivationWifiParam param, @NonNull ScanDeviceBean bean) {
        // releaseParallelActivator runs before the new activator is created and stored in
        // parallelActivator.
        releaseParallelActivator();
        IMultiModeParallelActivator activator = activatorPlugin.getActivator().newMultiModeParallelActivator();
        // No activator means there is nothing to configure, so the lock is released and a failure
        // with code "10002" is reported immediately.
        if (activator == null) {
            L.e("SingleActivationDispatcher", "startFlashDistribution: newMultiModeParallelActivator null");
            unlockActivation();
            postActivationResult(param.uuid, false, null, "10002");
            return;
        }
        parallelActivator = activator;
        String uuid = param.uuid;
        Long homeId = param.homeId;
        // A null homeId gives gid 0.
        long gid = homeId != null ? homeId.longValue() : 0L;
        MultiModeActivatorConfig.Builder builder = new MultiModeActivatorConfig.Builder();
        String ssid = param.ssid;
        // A null ssid or pwd is sent as "". The token is passed unchanged, and the timeout is
        // 120000 ms (two minutes).
        MultiModeActivatorConfig.Builder builder1 = builder.setSsid(ssid == null ? "" : ssid);
        String pwd = param.pwd;
        activator.config(builder1.setPwd(pwd != null ? pwd : "").setToken(param.token).setGid(gid).setTimeout(120000L)
                .build());
        activator.addMultiModeParallelListener(new IMultiModeParallelListener() {
            @Override
            public void onError(String deviceUuid, String errorCode, String errorMsg) {
                // Always unlocks first. Code "114" only resets and sends no event. A strong-bind
                // code sends a strong-bind result. Any other code becomes a failure result
                // carrying that code. Results use param.uuid, not deviceUuid.
                L.e("SingleActivationDispatcher", "flashDistribution onError uuid=" + deviceUuid + " code=" + errorCode + " msg=" + errorMsg);
                SingleActivationDispatcher.this.unlockActivation();
                if ("114".equals(errorCode)) {
                    SingleActivationDispatcher.this.releaseParallelActivator();
                    return;
                }
                if (ErrorCodeMapper.isStrongBindError(errorCode)) {
                    SingleActivationDispatcher.this.sendStrongBindResult(uuid, null, null, null);
                    SingleActivationDispatcher.this.releaseParallelActivator();
                    return;
                }
                SingleActivationDispatcher.this.postActivationResult(uuid, false, null, errorCode);
                SingleActivationDispatcher.this.releaseParallelActivator();
            }

            @Override
            public void onStartConfig(String configUuid) {
                // Reports the uuid from the request parameters, not configUuid.
                SingleActivationDispatcher.dispatchConfigStarted(SingleActivationDispatcher.this, uuid);
            }

            @Override
            public void onSuccess(DeviceBean deviceBean) {
                L.i("SingleActivationDispatcher",
                        new StringBuilder().append("flashDistribution onSuccess devId=")
                        .append(deviceBean != null ? deviceBean.getDevId() : "null").toString());
                // Records the success with the report key and value before the success event is
                // sent, then unlocks and releases the activator.
                ActivationRecorder.recordSuccess(SingleActivationDispatcher.getSuccessReportKey(SingleActivationDispatcher.this),
                        SingleActivationDispatcher.this.successReportValue);
                SingleActivationDispatcher.dispatchActivationSuccess(SingleActivationDispatcher.this, uuid, deviceBean);
                SingleActivationDispatcher.this.unlockActivation();
                SingleActivationDispatcher.this.releaseParallelActivator();
            }
        });
        // The activator is configured and its listener attached before the device is appended and
        // configuration starts, so no callback can arrive unheard.
        emitSending(uuid);
        activator.appendDevice(bean);
        activator.startConfigWifi();
    }

    static void dispatchActivationSuccess(SingleActivationDispatcher dispatcher, String uuid, DeviceBean bean) {
        dispatcher.sendActivationSuccess(uuid, bean);
    }

    /**
     * Static read of the activating flag for code outside the instance.
     */
    static boolean isActivating(SingleActivationDispatcher dispatcher) {
        return dispatcher.activating;
    }
}
