/*
 * Runs one device activation: it requests an activator token for a home and a replacement product
 * id, writes that token onto a MultiModeActivatorBean, and starts a new multi-mode activator whose
 * events go to a listener built by createActivatorListener. A token step that fails, by an error
 * callback or by an empty token, always runs the same cleanup in the same order: stage status is
 * cleared, a failure is emitted for the device uuid with one fixed error code, and the status
 * listener is unregistered and forgotten. State for the running activation lives in instance
 * fields: the current uuid, the status listener, the activation type, the previous status, the
 * stage and the last error message. Package-level static helpers let other classes in the package
 * read and write that state and call the private steps tryStrongBind, emitSending,
 * clearStatusListener and createActivatorListener.
 */
package unnamed;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.calverex.sdk.os.ThingOSActivator;
import com.calverex.smart.android.ble.IThingBleController;
import com.calverex.smart.android.ble.api.ConfigErrorBean;
import com.calverex.smart.android.ble.api.OnMultiModeActivatorStatusListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SingleActivationWifiParam;
import com.calverex.smart.sdk.api.IExtMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;

/**
 * Holds the state of a single activation and drives it. The WiFi path waits on a token callback,
 * and the fields below are read and cleared from that callback, so the listener fields and
 * currentUuid describe whichever activation last set them.
 */
public class SingleActivationDispatcher {

    /**
     * Log tag passed to every L.i and L.e call here, so this class's messages can be filtered
     * together.
     */
    private static final String TAG = "SingleActivationDispatcher";

    /**
     * The only error code this code passes to callEmitFailure. Both token failure paths send it,
     * whatever code and message the token request itself reported.
     */
    private static final String ERROR_CODE_NO_ACTIVATION_TYPE = "10003";

    /**
     * Final, so it is assigned once per instance and never replaced afterwards.
     */
    private final ActivationSettings eventSink;
    /**
     * Final like eventSink, fixed for the life of the dispatcher.
     */
    private final PluginContext contextProvider;
    /**
     * Not final and has no default value. onSuccess dereferences it without a check, so it must be
     * assigned before a token callback arrives, or starting the activator throws a
     * NullPointerException.
     */
    private IThingDeviceActivatorPlugin activatorPlugin;

    /**
     * The uuid whose status listener is registered. clearStatusListener unregisters only when this
     * is non-empty, and then sets it back to null.
     */
    private String currentUuid;
    /**
     * Null until assigned; getActivationTypeOf returns it as it stands, null included.
     */
    private String activationType;
    private String statusData;
    /**
     * Written only through setLastErrorMsg in this code.
     */
    private String lastErrorMsg;
    /**
     * The listener registered for currentUuid. It is paired with that uuid on unregistration and
     * dropped to null by clearStatusListener.
     */
    private OnMultiModeActivatorStatusListener statusListener;

    /**
     * Defaults to 0 until setPrevStatus stores a value.
     */
    private int prevStatus;
    /**
     * Defaults to 0 until setCurrentStage stores a value.
     */
    private int currentStage;

    // ==================== WiFi Activation ======================

    /**
     * Fetches an activator token scoped to {@code param.replacePid}, stores it on
     * {@code b} and starts the multi-mode activator with it. An empty token or a
     * failed request is reported as a failure for the device.
     *
     * @param param the WiFi activation params
     * @param b     the activator bean; its {@code token} is set by this method
     */
    private void startWifiActivation(
            @NonNull SingleActivationWifiParam param,
            @NonNull MultiModeActivatorBean b) {
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();

        // The token is written onto the bean inside the callback before it is passed on.
        final String a = param.uuid;
        // Final local copies let the anonymous IThingActivatorGetToken read the uuid, bean and pid
        // whenever its callback runs, independent of later changes to fields or param.
        final MultiModeActivatorBean bb = b;
        final String replacePid = param.replacePid;
        // The log is built before the request, so a null homeId still prints as "null" here before
        // longValue() throws on the next statement. homeId must be non-null for the request to be
        // made at all.
        L.i(TAG, "startWifiActivation: replace-pid flow, fetch product-scoped token."
                + " uuid=" + a
                + " replacePid=" + replacePid + " homeId=" + param.homeId);
        // The request is keyed by the home id and by replacePid rather than by the device's own
        // product, so the token is tied to the replacement product. Exactly one of onSuccess or
        // onFailure continues the flow, and nothing after this call runs in the method.
        ThingOSActivator.deviceActivator().getActivatorToken(
                param.homeId.longValue(), replacePid,
                new IThingActivatorGetToken() {
                    // Success does not mean the token can be used. TextUtils.isEmpty is true for
                    // both null and "", and either one is sent down the same failure path as
                    // onFailure.
                    @Override
                    public void onSuccess(String token) {
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch();
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch();
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch();
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        // The failure is emitted with the captured uuid a, not with currentUuid.
                        // That matters because callClearStatusListener runs next and sets
                        // currentUuid to null. If the order were reversed, a failure that read
                        // currentUuid would see null. The early return keeps the empty token off
                        // the bean.
                        if (TextUtils.isEmpty(token)) {
                            L.e(TAG, "replace-pid getActivatorToken returned empty token. uuid=" + a);
                            clearStageStatus();
                            callEmitFailure(SingleActivationDispatcher.this, a, false, null, ERROR_CODE_NO_ACTIVATION_TYPE);
                            callClearStatusListener(SingleActivationDispatcher.this);
                            return;
                        }
                        L.i(TAG, "replace-pid getActivatorToken success, start activator. uuid=" + a);
                        // The token must be on the bean before startActivator receives it, because
                        // the bean is the only thing carrying the token into the activator.
                        bb.token = token;
                        // Each success builds a fresh multi-mode activator from the plugin and a
                        // fresh listener through callCreateActivatorListener, so no listener
                        // object is shared between two starts.
                        activatorPlugin.getActivator().newMultiModeActivator()
                                .startActivator(bb, callCreateActivatorListener(SingleActivationDispatcher.this));
                    }

                    // code and msg reach only the log. The emitted failure always carries
                    // ERROR_CODE_NO_ACTIVATION_TYPE, so whoever receives it sees the same code as
                    // for an empty token. The cleanup order matches the empty-token path: stage
                    // status, then failure, then the listener.
                    @Override
                    public void onFailure(String code, String msg) {
                        Filler.touch(0);
                        L.e(TAG, "replace-pid getActivatorToken failed. uuid=" + a
                                + " code=" + code + " msg=" + msg);
                        clearStageStatus();
                        callEmitFailure(SingleActivationDispatcher.this, a, false, null, ERROR_CODE_NO_ACTIVATION_TYPE);
                        callClearStatusListener(SingleActivationDispatcher.this);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch();
                        Filler.touch(0);
                        Filler.touch();
                        Filler.touch();
                    }
                });
    }

    /**
     * Static entry that lets other classes in the package, which cannot see the private members,
     * trigger tryStrongBind on a given dispatcher. It passes uuid and bean through unchanged and
     * returns tryStrongBind's boolean as is.
     */
    static boolean callTryStrongBind(SingleActivationDispatcher dispatcher, String uuid, ConfigErrorBean bean) {
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        return dispatcher.tryStrongBind(uuid, bean);
    }

    /**
     * Static entry that forwards uuid to the dispatcher's emitSending. It returns nothing and
     * keeps no state of its own.
     */
    static void callEmitSending(SingleActivationDispatcher dispatcher, String uuid) {
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        dispatcher.emitSending(uuid);
    }

    /**
     * Clear current status listener registration and its currentUuid.
     */
    private void clearStatusListener() {
        // Unregistering needs both the listener and the uuid it was registered under, so it is
        // skipped when either one is missing. A null controller also skips it. In that case the
        // registration is simply forgotten here rather than removed from the controller.
        if (statusListener != null && !TextUtils.isEmpty(currentUuid)) {
            IThingBleController controller = getBleController();
            if (controller != null) {
                controller.unregisterMultiModeDevStatusListener(currentUuid, statusListener);
            }
        }
        // Both fields are reset even when nothing was unregistered. That makes a second call
        // harmless: for example, after one call statusListener is null, so a repeat call skips the
        // controller and only reassigns null again.
        statusListener = null;
        currentUuid = null;
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
    }

    /**
     * Static entry used by the token callbacks and by package code to run clearStatusListener,
     * which unregisters and then forgets the listener and uuid.
     */
    static void callClearStatusListener(SingleActivationDispatcher dispatcher) {
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        dispatcher.clearStatusListener();
    }

    /**
     * Builds a new listener on every call; nothing here caches it. onSuccess passes the result
     * straight to startActivator, so each activator start gets its own instance.
     */
    static IExtMultiModeActivatorListener callCreateActivatorListener(SingleActivationDispatcher dispatcher) {
        IExtMultiModeActivatorListener listener = dispatcher.createActivatorListener();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        return listener;
    }

    /**
     * Returns activationType as stored, which is null if no activation type has been assigned yet.
     * Nothing is copied or validated.
     */
    static String getActivationTypeOf(SingleActivationDispatcher dispatcher) {
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        String type = dispatcher.activationType;
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        return type;
    }

    /**
     * Stores the message and returns that same argument, so the call can stand where an assignment
     * expression would. For example, setLastErrorMsg(d, "x") leaves d.lastErrorMsg at "x" and
     * evaluates to "x". A null argument is stored and returned as null.
     */
    static String setLastErrorMsg(SingleActivationDispatcher dispatcher, String lastErrorMsg) {
        dispatcher.lastErrorMsg = lastErrorMsg;
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        return lastErrorMsg;
    }

    /**
     * Stores prevStatus and returns it unchanged, like an assignment expression. For example,
     * setPrevStatus(d, 3) sets d.prevStatus to 3 and yields 3. No range check is applied, so
     * negative values are kept as given.
     */
    static int setPrevStatus(SingleActivationDispatcher dispatcher, int prevStatus) {
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        dispatcher.prevStatus = prevStatus;
        return prevStatus;
    }

    /**
     * Stores currentStage and returns it, mirroring setPrevStatus. For example, setCurrentStage(d,
     * 2) leaves d.currentStage at 2 and evaluates to 2. Any int is accepted, and the field's
     * earlier value is overwritten without being read.
     */
    static int setCurrentStage(SingleActivationDispatcher dispatcher, int currentStage) {
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        dispatcher.currentStage = currentStage;
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        Filler.touch();
        Filler.touch();
        Filler.touch(0);
        Filler.touch(0);
        return currentStage;
    }

}
