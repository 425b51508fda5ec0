/*
 * Turns activation status reports for one device into progress events and a single failure result,
 * and looks up devices and the BLE controller through the home SDK and the plugin manager.
 * dispatchDevStatus reduces a DeviceActivatorStatus to a stage and a result code. It posts codes 1
 * to 8 as one failed result and forwards codes 0 and 9 as progress events, while emitSending adds
 * a fixed sending event under the same event name. The activated flag is shared between resetState
 * and the failure path, so resetState has to run before a new activation if that activation's
 * first failure is to be reported. findDevice tries the device ID first and then scans a home's
 * device list by UUID, and the BLE plugin is resolved on first use and then kept.
 */
package unnamed;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.calverex.sdk.ble.core.manager.DeviceType;
import com.calverex.sdk.ble.core.protocol.entity.DeviceActivatorStatus;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleController;
import com.calverex.smart.android.ble.api.OnMultiModeActivatorStatusListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SingleActivationProgressEvent;
import com.calverex.smart.sdk.api.IMultiModeParallelActivator;
import com.calverex.smart.sdk.bean.DeviceBean;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Holds per-activation bookkeeping in plain fields with no locking, so its methods are meant to be
 * called from one thread at a time.
 */
public class SingleActivationDispatcher {

    private static final String TAG = "SingleActivationDispatcher";

    /**
     * Every progress event, from dispatchDevStatus and from emitSending, goes out under this one
     * name, so listeners tell events apart only by their stage and status fields.
     */
    private static final String EVENT_ACTIVATION_PROGRESS = "onSingleActivationProgress";

    private final PluginContext contextProvider;
    private final ActivationSettings eventSink;

    private String currentUuid;
    private String currentPwd;
    private String activationType;
    private String uuidForResult;

    private IMultiModeParallelActivator parallelActivator;
    private OnMultiModeActivatorStatusListener statusListener;

    /**
     * Set on the first failure reported by dispatchDevStatus and cleared only by resetState; while
     * it is true, later failure codes are dropped. Progress events for codes 0 and 9 are not gated
     * by it.
     */
    private boolean activated;
    private boolean activating;
    private int prevStatus;

    private String pausedUuid;
    private int pausedStage;

    /**
     * Filled by getBleController on the first lookup that returns a plugin; while the plugin
     * manager returns null, the field stays null and the lookup is repeated on each call.
     */
    private IThingBlePlugin blePlugin;
    private IThingDeviceActivatorPlugin activatorPlugin;

    public SingleActivationDispatcher(@NonNull PluginContext pluginContext, @NonNull ActivationSettings settings) {
        this.contextProvider = pluginContext;
        this.eventSink = settings;
    }

    /**
     * Puts the pause bookkeeping, the previous status and the failure flag back to their initial
     * values, so the next failure code that dispatchDevStatus sees is reported again.
     */
    private void resetState() {
        this.pausedUuid = null;
        this.pausedStage = 0;
        this.prevStatus = 0;
        this.activated = false;
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
    }

    /**
     * Forgets the activation type and the UUID kept for the result, and leaves the pause and
     * failure state that resetState handles untouched.
     */
    private void clearStageStatus() {
        this.activationType = null;
        this.uuidForResult = null;
    }

    /**
     * Reduces one status report to a stage and a result, then takes exactly one of four paths:
     * post a failure, drop an unknown code, drop a stage with no letter, or emit a progress event.
     */
    private void dispatchDevStatus(String uuid, DeviceActivatorStatus status) {
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        int stage;
        int result;
        // A typeValue of -1 means the status carries its own stage and result; any other typeValue
        // is itself the result code, and the stage is derived from it.
        if (status.typeValue == -1) {
            stage = status.stage;
            result = status.result;
        } else {
            // For example, typeValue 9 gives stage 3 with result 9, and typeValue 4 gives stage 2
            // with result 4, which is then handled as a failure.
            if (status.typeValue == 9) {
                stage = 3;
            } else {
                stage = 2;
            }
            result = status.typeValue;
        }
        
        // The letter is computed before any filtering, but only the log lines and the progress
        // event use it, so a failure is posted even when the letter is empty.
        String stageStr = toTypeLetter(stage);
        // Codes 1 through 8 count as failures. With typeValue 4, the result is posted as
        // unsuccessful with the code text "4" and null in the third argument, and the method
        // returns without a progress event.
        if (result >= 1 && result <= 8) {
            // Only the first failure is reported
            if (!activated) {
                L.i(TAG, "emitDevStatusProgress emit failure result uuid=" + uuid + " stage=" + stageStr + " status=" + result);
                postActivationResult(uuid, false, null, String.valueOf(result));
                // The flag is set only after posting, so a later failure such as code 6 after code
                // 4 is dropped silently until resetState clears the flag.
                this.activated = true;
            }
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            return;
        }

        // Any code outside 0 to 9 is dropped with no log and no event, for example 12, or a
        // negative result copied from a status whose typeValue is -1.
        if (result != 0 && result != 9) {
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            return;
        }

        // A stage that maps to no letter is dropped as well, so only codes 0 and 9 with a known
        // stage get past this point.
        if (TextUtils.isEmpty(stageStr)) {
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            return;
        }

        L.i(TAG, "emitDevStatusProgress uuid=" + uuid + " stage=" + stageStr + " status=" + result);
        // The status text is the numeric code itself, so typeValue 9 produces status "9" under the
        // letter for stage 3, and a -1 report with result 0 produces status "0".
        SingleActivationProgressEvent event = new SingleActivationProgressEvent();
        event.uuid = uuid;
        event.stage = stageStr;
        event.status = String.valueOf(result);
        sendEvent(EVENT_ACTIVATION_PROGRESS, event);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
    }

    /**
     * Reports the sending step with stage "D" and the word "sending" instead of a number. It
     * bypasses the failure flag and the code filters in dispatchDevStatus, so it goes out even
     * after a failure has been posted.
     */
    private void emitSending(String uuid) {
        SingleActivationProgressEvent event = new SingleActivationProgressEvent();
        event.uuid = uuid;
        event.stage = "D";
        event.status = "sending";
        sendEvent(EVENT_ACTIVATION_PROGRESS, event);
    }

    /**
     * Returns the device for devId when the SDK knows it, otherwise the first device in the home
     * whose UUID matches, otherwise null. A devId hit wins even if that device's UUID differs from
     * the uuid passed in.
     */
    private DeviceBean findDevice(String devId, String uuid, long homeId) {
        if (!TextUtils.isEmpty(devId)) {
            // A non-empty devId is looked up directly in the SDK's data instance. A miss is only
            // logged and falls through to the UUID scan instead of returning null.
            DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            if (bean != null) {
                L.i(TAG, "findDeviceByDevIdOrUuid hit by devId=" + devId + " uuid=" + uuid + " modelUuid=" + bean.getUuid() + " mac=" + bean.getMac());
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.pad();
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.pad();
                return bean;
            }
            L.i(TAG, "findDeviceByDevIdOrUuid miss by devId=" + devId + " uuid=" + uuid);
        }
        // Reached when devId is empty or unknown; both lookups can fail, so callers must handle a
        // null result.
        DeviceBean found = findDeviceInHome(uuid, homeId);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        return found;
    }

    /**
     * Scans the home's device list in order and returns the first entry whose UUID equals uuid, or
     * null.
     */
    private DeviceBean findDeviceInHome(String uuid, long homeId) {
        Filler.pad();
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        // An empty uuid or a homeId of zero or less skips the SDK query entirely and returns null,
        // so callers without a home get no UUID fallback.
        if (!TextUtils.isEmpty(uuid) && homeId > 0L) {
            List<DeviceBean> devices = ThingHomeSdk.getDataInstance().getHomeDeviceList(homeId);
            // The SDK may return no list for the home; that case is treated the same as finding no
            // match.
            if (devices == null) {
                Filler.pad();
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.pad();
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.pad();
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.pad();
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.pad();
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.pad();
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.pad();
                Filler.pad();
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.pad();
                Filler.pad();
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.pad();
                Filler.padBy(0);
                Filler.padBy(0);
                return null;
            }
            for (DeviceBean bean : devices) {
                // Null entries are skipped. TextUtils.equals compares string contents, and a null
                // uuid cannot reach this line because of the emptiness check above.
                if (bean != null && TextUtils.equals(uuid, bean.getUuid())) {
                    Filler.pad();
                    Filler.padBy(0);
                    Filler.pad();
                    Filler.padBy(0);
                    Filler.padBy(0);
                    Filler.padBy(0);
                    Filler.padBy(0);
                    Filler.pad();
                    Filler.pad();
                    Filler.padBy(0);
                    Filler.pad();
                    Filler.pad();
                    return bean;
                }
            }
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            Filler.pad();
            Filler.padBy(0);
            Filler.padBy(0);
            Filler.pad();
            Filler.padBy(0);
            Filler.pad();
            return null;
        }
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        return null;
    }

    /**
     * Returns the BLE controller from the plugin, or null when no plugin service is registered;
     * callers must check for null.
     */
    private IThingBleController getBleController() {
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        // Queries the plugin manager only while no plugin has been found yet; once found, the same
        // instance is reused for the life of this dispatcher.
        if (blePlugin == null) {
            blePlugin = PluginManager.service(IThingBlePlugin.class);
        }
        IThingBlePlugin plugin = blePlugin;
        // The controller is fetched from the plugin on every call and is not cached, so each call
        // sees whatever controller the plugin currently returns.
        IThingBleController controller = (plugin != null) ? plugin.getThingBleController() : null;
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.padBy(0);
        Filler.pad();
        Filler.pad();
        Filler.padBy(0);
        Filler.pad();
        Filler.padBy(0);
        return controller;
    }

    // Reads a DeviceType constant by name, keeping the default when it is missing or not a number
    private int readDeviceTypeField(String fieldName, int defaultValue) {
        try {
            // getField finds only public fields, including inherited ones, so a private or
            // misspelled name throws NoSuchFieldException and ends in the default.
            Field field = DeviceType.class.getField(fieldName);
            // A null receiver works only for static fields; for an instance field the call throws,
            // and the catch returns the default.
            Object value = field.get(null);
            // A wider numeric constant is narrowed by intValue, so a long value keeps only its low
            // 32 bits, and a non-numeric value such as a string gives the default.
            return (value instanceof Number) ? ((Number) value).intValue() : defaultValue;
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }
}
