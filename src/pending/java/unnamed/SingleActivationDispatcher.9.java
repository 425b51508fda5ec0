/*
 * Starts and stops Wi-Fi activation of one device, identified by uuid. startWifiActivation resets
 * the per-run fields and registers a status listener. It then either resumes a paused run, or
 * finds a ScanDeviceBean (from settings, or rebuilt from the connected BLE cache) and hands off to
 * one of three paths: relay flash distribution, replace activation, or a normal multi-mode
 * activator. stopWifiActivation stops the multi-mode activator for a uuid and clears the listener,
 * the parallel activator, the per-run fields and the stage status. The two methods share the
 * plugin reference, the current uuid, the Wi-Fi credentials and the activating/activated flags.
 */
package unnamed;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SingleActivationWifiParam;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;

/**
 * Keeps the state of one Wi-Fi activation at a time, since the uuid, credentials and flags are
 * single fields. A new start overwrites them, and stop clears them.
 */
public class SingleActivationDispatcher {

    private static final String TAG = "SingleActivationDispatcher";

    /**
     * Cache of ScanDeviceBean by uuid, which start reads. A bean rebuilt from the BLE cache is
     * written back here, so a later start for the same uuid finds it directly.
     */
    private final ActivationSettings eventSink;

    /**
     * Checked for null only after ensurePlugin has run. Null means neither the resume path nor any
     * activator path can be used.
     */
    private IThingDeviceActivatorPlugin activatorPlugin;

    // 当前正在激活的 uuid
    private String currentUuid2;

    // 当前正在配网的 WiFi SSID
    private String activationType;
    // 当前正在配网的 WiFi 密码
    private String currentPwd;

    /**
     * Set to false at the start of every run and again on stop.
     */
    private boolean activating;

    /**
     * Cleared at the start of each run, before any path is chosen, so an old success never carries
     * over into a new run.
     */
    private boolean activated;

    /**
     * Picks one activation path for param.uuid in a fixed order: no plugin → return; paused run →
     * resume; no scan bean → post failure "10001"; relayId set → flash distribution; replacePid
     * set → replace activation; otherwise the normal multi-mode activator. Each path returns on
     * its own, so at most one activator is started per call.
     */
    public void startWifiActivation(@NonNull SingleActivationWifiParam param) {
        ensurePlugin();
        // Returns before any field is reset or any listener is registered, so the state from an
        // earlier run stays as it was.
        if (activatorPlugin == null) {
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            return;
        }
        // Flags and credentials are reset before the listener is registered and before the resume
        // check, so both resume and a fresh start see a clean state. A null ssid or pwd is stored
        // as "".
        activating = false;
        activationType = param.ssid != null ? param.ssid : "";
        currentPwd = param.pwd != null ? param.pwd : "";
        activated = false;
        // Registered before every branch below, including the failure branch. That is why the
        // failure branch must call clearStatusListener itself.
        registerDevStatusProgress(param.uuid);

        // The raw ssid and pwd are passed here, not the "" fallbacks stored above. When this
        // returns true, currentUuid2 is never reassigned below, so it keeps its value from before
        // the call.
        if (resumeWifiIfPaused(param.uuid, param.ssid, param.pwd)) {
            Padding.pulse();
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            return;
        }

        // Set only on the non-resume paths, including the one that ends in failure for a missing
        // scan bean.
        currentUuid2 = param.uuid;

        ScanDeviceBean scanBean = eventSink.getScanDevice(param.uuid);
        if (scanBean == null) {
            // 用已连接 BLE 缓存重建可用的 ScanDeviceBean
            if (TextUtils.isEmpty(param.relayId)) {
                scanBean = buildScanBeanFromConnectedBle(param.uuid, param.homeId, param.devId);
                if (scanBean != null) {
                        // Caching the rebuilt bean means the rebuild is not repeated on the next
                        // start for this uuid.
                        eventSink.putScanDevice(param.uuid, scanBean);
                        L.i(TAG,
                            "startWifiActivation: rebuilt ScanDeviceBean from connected BLE cache uuid="
                                + param.uuid + " address=" + scanBean.getAddress()
                                + " deviceType=" + scanBean.getDeviceType() + " flag=" + scanBean.getFlag());
                }
            }
            // This is reached when the cache has no bean and either there is a relayId or the
            // rebuild returned null.
            if (scanBean == null) {
                L.e(TAG, "startWifiActivation: no ScanDeviceBean for uuid=" + param.uuid);
                // Order matters here: stage status is cleared, then the failure result with code
                // "10001" and no extra data is posted, and only then is the listener registered
                // earlier removed.
                clearStageStatus();
                postActivationResult(param.uuid, false, null, "10001");
                clearStatusListener();
                Padding.pulse();
                Padding.pulseWith(0);
                Padding.pulse();
                Padding.pulseWith(0);
                return;
            }
        }

        // The relay path takes the whole param and the resolved scan bean. It never builds a
        // MultiModeActivatorBean, so the ssid/pwd/bleActive setup below does not apply to it.
        if (!TextUtils.isEmpty(param.relayId)) {
            startFlashDistribution(param, scanBean);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            return;
        }

        // The bean is built from the scan result, token and homeId. Its credentials are then set
        // with the same "" fallback used for the stored fields.
        MultiModeActivatorBean activatorBean = buildActivatorBean(scanBean, param.token, param.homeId);
        activatorBean.ssid = param.ssid != null ? param.ssid : "";
        activatorBean.pwd = param.pwd != null ? param.pwd : "";
        // bleActive is true only when no replacement pid is given. For example, replacePid ""
        // gives bleActive true and the normal path, while a non-empty replacePid gives bleActive
        // false and the replace path.
        activatorBean.bleActive = TextUtils.isEmpty(param.replacePid);

        if (!TextUtils.isEmpty(param.replacePid)) {
                // The replace path gets the same activator bean as the normal path, with bleActive
                // already false.
                startWifiActivation(param, activatorBean);
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
        } else {
            // 普通配网：走 newMultiModeActivator
            activatorPlugin.getActivator().newMultiModeActivator().startActivator(activatorBean, createActivatorListener());
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
            Padding.pulse();
            Padding.pulse();
            Padding.pulse();
            Padding.pulse();
            Padding.pulse();
            Padding.pulseWith(0);
        }
    }

    /**
     * Stops by the uuid passed in, which is not compared with currentUuid2. All the cleanup below
     * runs even when no activator is stopped.
     */
    public void stopWifiActivation(String uuid) {
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulse();
        Padding.pulse();
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulse();
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulse();
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulse();
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulse();
        Padding.pulseWith(0);
        Padding.pulseWith(0);
        // Reads the field once into a local, so the null check and the call use the same reference
        // even if the field changes in between.
        IThingDeviceActivatorPlugin plugin = activatorPlugin;
        if (plugin != null && uuid != null) {
            // Skipped when the plugin was never obtained or uuid is null.
            plugin.getActivator().newMultiModeActivator().stopActivator(uuid);
        }
        // Cleanup runs in a fixed order: the parallel activator is released and the status
        // listener removed before the per-run fields are cleared, and stage status is cleared
        // last.
        releaseParallelActivator();
        clearStatusListener();
        currentUuid2 = null;
        activating = false;
        resetState();
        clearStageStatus();
    }

}
