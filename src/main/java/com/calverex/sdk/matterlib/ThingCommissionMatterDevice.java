/*
 * Drives one Matter commissioning attempt from a prepared CommissioningParameters object to a
 * single success or error report. commissionDevice validates the connect result, setup payload and
 * node id, then builds the ThingMatterDeviceBean for the device being paired. It also starts the
 * shared CountdownUtil timer and registers this object with MatterNocChainIssuer and
 * DiscoveryListener. After that, results arrive through onActivatorSuccess and onError, and both
 * check the shared countdown first so that nothing is reported after the timeout path has fired.
 * release tears the attempt down, and its heavier BLE and listener cleanup runs only on the first
 * call.
 *
 * Runs one Matter device commission after discovery. syncCachedDevices first refreshes node data
 * for cached Matter devices that have no Matter bean, then continuePairing branches on the
 * transport type. Non-Thread devices go straight to startPairing, while Thread devices first get a
 * gateway id filled in and then query pair conditions. State is shared through public fields:
 * connectResult is dereferenced without a null check on every path, so it must be set before any
 * of them runs, and pairConditions carries the cloud device id.
 *
 * Runs the closing steps of one Matter commissioning attempt and gathers data about the device
 * being paired. When commissioning fails, it checks whether the device was already activated over
 * BLE and, if so, finishes as a success. Otherwise it reports the error once on the main thread,
 * stops the pending cloud activation, records the failure and releases. The Thread helpers read
 * the shared connectResult, which must be set before they are called because it is used without a
 * null check.
 *
 * Drives one Matter device through commissioning and passes it on to cloud activation.
 * startPairing first publishes the commissioning status and registers with ActivatorStopper. It
 * then installs a completion listener on the shared CommissionContinuer and only after that starts
 * the transport-specific pairing call. The listener callbacks share this object's fields:
 * connectResult and commissioningParameters are read throughout, vendorId and productId are filled
 * in when the device reports them, and the cleanedUp and commissioningComplete flags gate what
 * later callbacks do.
 *
 * Looks up the Thread network dataset stored for a gateway and hands it to a caller as a
 * ThreadNetworkInfoBean. queryDatasetAndCommissioningThreadDevice checks the gateway id, then
 * passes an anonymous callback to DatasetManagerInstance.INSTANCE.queryDataset. That callback's
 * onSuccess sends the raw reply text to handleDatasetResult, which reads the "data" object, maps
 * it to the bean and requires a non-empty dataset string. Only then does the caller's callback get
 * onSuccess. Every failure after the id check reaches the caller as onError with code "3054".
 * release passes teardown on to doRelease.
 *
 * Supports Matter device commissioning by checking a connected node's fabrics table for vendor ID
 * 4701 and by classifying and logging pairing errors. checkOldDeviceVendorCompat runs only for
 * mDNS-discovered, non-Thread devices that are isThingMatter without containTCAS. If that vendor
 * ID appears at least twice, it sets thingActive on the shared connectResult. isWifiSendComplete
 * recognises a "SendComplete" error from a WiFi device, and recordPairFailure forwards failures to
 * the pair-log singleton. connectResult and deviceBean are public fields the caller must fill
 * before these methods run. checkOldDeviceVendorCompat dereferences connectResult without a null
 * check.
 *
 * Runs the last steps of Matter commissioning after the device has joined the fabric.
 * onDeviceCommissioned uses the discovery type, the thingActive flag, the access type and the
 * device type to choose one path: third-party activation, Thread activation through a gateway,
 * token activation for Wi-Fi, or writing the token to the device. Progress is shared through the
 * static ActivatorStatus.current field and the ActivatorStopper singleton, which also records
 * whether the access control write succeeded. connectResult, deviceBean, commissioningParameters
 * and setupPayload must be set before activation starts, because the methods read them without
 * null checks.
 *
 * Drives one Matter device commissioning attempt and reports how it ends. startCommission picks a
 * route from the device bean's access type. Type 1 reads device info from the node through a
 * CommissionCallback. Any other type goes to ActivatorStopper.activate, first fetching a
 * third-party product id when the bean has none. On success, onCommissionSuccess copies the cloud
 * device id onto deviceBean and uses saveActiveDeviceInfo to decide whether the device is kept as
 * active and gets its fabric name and access control list written; it then hands the result to
 * activatorCallback on the main thread. deviceBean and connectResult are shared instance state
 * that must be assigned before the flow reaches them, and failures from both routes go to
 * handleCommissionError.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;
import androidx.annotation.RequiresApi;
import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.GetConnectedDeviceCallbackJni;
import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.sdk.matter.api.ICompletionListener;
import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.business.DatasetManagerInstance;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matter.clusters.MatterClustersOperate;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matter.discover.BluetoothHelper;
import com.calverex.sdk.matter.discover.ble.BleServiceConnectManager;
import com.calverex.sdk.matter.model.bean.ThreadPairConditions;
import com.calverex.sdk.matter.presenter.DeviceNodePresenter;
import com.calverex.sdk.matter.presenter.MatterActiveDeviceManager;
import com.calverex.sdk.matter.presenter.MatterDevicePresenter;
import com.calverex.sdk.matter.presenter.MatterNocChainIssuer;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matter.presenter.pipeline.MatterCommandUtils;
import com.calverex.sdk.matter.util.CertifiedUtil;
import com.calverex.sdk.matter.util.CountdownUtil;
import com.calverex.sdk.matter.util.RecordPairLog;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MainThreadPoster;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.api.MatterActivatorExtCallback;
import com.calverex.smart.sdk.api.MatterOnlineListener;
import com.calverex.smart.sdk.bean.CommissioningParameters;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.bean.ThreadNetworkInfoBean;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import unnamed.Tracer;

@RequiresApi
public class ThingCommissionMatterDevice implements IMatterActivatorListener, DatasetQueryListener {

    /**
     * Tag for most error and info logs here; the pairing progress logs use the separate
     * "thing_matter_pair " tag instead.
     */
    public static final String LOG_TAG = "thing_matter ThingCommissionMatterDevice";

    public int productId;
    /**
     * Copied from the parameters in commissionDevice once it is known to be non-null.
     */
    public SetupPayload setupPayload;
    /**
     * commissionDevice always resets this to null, so getDeviceIdForBindGw returns null unless
     * another caller assigns it later; handleConditions receives its conditions as an argument
     * rather than reading this field.
     */
    public ThreadPairConditions pairConditions;
    public int vendorId;
    /**
     * The bean for the device being paired, built in commissionDevice from the connect result and
     * the controller's fabric.
     */
    public ThingMatterDeviceBean deviceBean;
    /**
     * Taken from commissioningParameters in commissionDevice; its gwId may be filled from the
     * parameters' gwId when it arrives empty.
     */
    public ConnectResult connectResult;
    // Guards release() so that its cleanup runs only once
    public final AtomicBoolean released = new AtomicBoolean(false);
    public boolean cleanedUp = false;
    public boolean commissioningComplete = false;
    public boolean activating2 = false;
    /**
     * Set only in the constructor and cleared by release, so any use after release sees null.
     */
    public CommissioningParameters commissioningParameters;
    /**
     * Receives the final outcome; release clears it, so later reports have nowhere to go.
     */
    public MatterActivatorCallback activatorCallback;

    /**
     * Keeps the parameters and callback for a later commissionDevice call; no pairing work starts
     * here.
     */
    public ThingCommissionMatterDevice(CommissioningParameters commissioningParameters, MatterActivatorCallback activatorCallback) {
        // With null parameters both fields stay unset and the method returns early. The "3029"
        // error is raised only when a callback was supplied, which is why that check comes first.
        if (commissioningParameters == null) {
            L.e("thing_matter ThingCommissionMatterDevice", "CommissioningParameters is empty!");
            if (activatorCallback != null) {
                MainThreadPoster.INSTANCE.post(() -> activatorCallback.onError("3029", "CommissioningParameters is empty"));
            }
            return;
        }
        this.commissioningParameters = commissioningParameters;
        this.activatorCallback = activatorCallback;
    }

    /**
     * Success report from the activation flow. It reaches onCommissionSuccess only while the
     * shared countdown has not timed out.
     */
    @Override
    public void onActivatorSuccess(final DeviceBean deviceBean) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        // deviceBean is dereferenced here without a null check, so callers must always pass a
        // bean.
        L.i( "thing_matter_pair ", "---activator success--- " + deviceBean.getDevId());

        // After a timeout the countdown listener has already reported "3008", so a late success is
        // dropped without a second report.
        if (CountdownUtil.INSTANCE.isTimeout()) {
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            return;
        }
        // Only runs when the countdown is still live, which keeps success and timeout mutually
        // exclusive for the caller.
        onCommissionSuccess(deviceBean);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
    }

    /**
     * Failure report from the activation flow, carrying an error code and a message.
     */
    @Override
    public void onError(String error, String message) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        L.i( "thing_matter_pair ", "activator fail " + message);
        // CountdownUtil.INSTANCE is a single shared timer, so this check sees the same state that
        // commissionDevice started.
        CountdownUtil countdown = CountdownUtil.INSTANCE;
        // Once timed out, the failure is swallowed: the timeout listener has already reported
        // "3008", and nothing is recorded in the pair log here.
        if (countdown.isTimeout()) {
            return;
        }
        // Stopping the timer first means the timeout listener cannot fire after this error has
        // been delivered.
        countdown.stopCountdown();
        // The error is reported to the caller before the failure is written to the pair log.
        handleCommissionError(error, message);
        recordPairFailure( error, message);
    }

    /**
     * Tears down one attempt. The field and timer resets run on every call, while the BLE and
     * listener teardown is guarded by the released flag.
     */
    private void doRelease() {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);

        // The callback and parameters are cleared before the released check, so even a repeated
        // call leaves both null.
        if (activatorCallback != null) {
            activatorCallback = null;
        }
        if (commissioningParameters != null) {
            commissioningParameters = null;
        }
        // The timer is stopped on every call, so a pending timeout cannot report after release.
        CountdownUtil countdownUtil = CountdownUtil.INSTANCE;
        countdownUtil.stopCountdown();

        // Clears the cloud device id on every call, including repeated ones.
        setCloudNewDeviceDevId(null);

        L.i( "thing_matter_pair ", "[release ] current status is: " + ActivatorStatus.current);
        // compareAndSet lets exactly one caller move the flag from false to true. Every later call
        // logs and returns here, skipping BLE close and listener removal.
        if (!released.compareAndSet(false, true)) {
            L.i( "thing_matter_pair ", "[release ] already released, skip");
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            return;
        }

        // A missing controller is only logged, and the rest of the cleanup still runs, so release
        // never stops early on this path.
        ChipDeviceController controller = MatterControllerHolder.getInstance().getController();
        if (controller == null){
            L.e(LOG_TAG, "ChipDeviceController is empty");
        }else {
            controller.closeBLEConnection();
        }

        // Frees the BLE service connection after the controller's own BLE connection has been
        // closed.
        BleServiceConnectManager.INSTANCE.releaseConnectResource();
        // Undoes the addListener call made at the end of commissionDevice, so this object stops
        // receiving discovery events.
        DiscoveryListener.getInstance().removeListener(this);
        ActivatorStopper.getInstance().stop();
        // Resets the shared status last, after every resource above has been released, so code
        // that reads IDLE_STATUS sees a finished teardown.
        ActivatorStatus.current = ActivatorStatus.IDLE_STATUS;
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
    }

    /**
     * Chooses how pairing starts. A device found over BLE needs a gateway id and a Thread network
     * dataset, while any other discovery path pairs with a null dataset. For example, isFoundByBle
     * true with gwId "g1" and a non-null networkInfoBean passes that bean's dataset to
     * startPairing.
     */
    public final void handleConditions(ThreadPairConditions conditions) {
        if (conditions.isFoundByBle) {

            // TextUtils.isEmpty treats both null and "" as missing, so either one leads to the
            // "3054" error.
            if (!TextUtils.isEmpty(conditions.gwId)) {
                ThreadNetworkInfoBean networkInfoBean = conditions.networkInfoBean;
                if (networkInfoBean != null) {
                    startPairing(networkInfoBean.getDataSet());
                } else {
                    // A missing networkInfoBean is reported with the same code and message as a
                    // missing gwId, so the two cases look alike to the caller.
                    handleError("3054", "gwId is empty");
                }
            } else {
                handleError("3054", "gwId is empty");
            }

        } else {
            // Devices not found over BLE get no dataset here, and the null argument signals that
            // case to startPairing.
            startPairing(null);
        }
        Tracer.step(0);
    }

    /**
     * Entry point for an attempt, to be called after construction with non-null parameters. It
     * fails fast with "3029" on a missing connect result, missing payload or zero node id, and
     * each of those returns before the timer starts or any listener is registered.
     */
    public void commissionDevice() {

        // 1. Read the binding information from commissioningParameters
        ConnectResult result = commissioningParameters.getConnectResult();
        // Validation order matters: connectResult is stored only after this check, and later steps
        // read the field rather than the local.
        if (result == null) {
            L.w( "thing_matter_pair ", "The discoveryResult is empty");
            handleCommissionError("3029", "discoveryResult is empty");
            return;
        }
        connectResult = result;

        L.i(LOG_TAG, "commissionDevice: gwId : "+connectResult.gwId+", param.gwId \uff1a"+commissioningParameters.getGwId());

        SetupPayload payload = commissioningParameters.getSetupPayload();
        if (payload == null) {
            L.w(LOG_TAG, "The SetupPayload is empty");
            handleCommissionError("3029", "SetupPayload is empty");
            return;
        }
        setupPayload = payload;

        // Always leaves pairConditions null for the new attempt, which is the null branch of
        // getDeviceIdForBindGw.
        ThreadPairConditions localConditions = null;
        pairConditions = localConditions;

        String uuid = connectResult.uuid;
        long nodeId = connectResult.nodeId;
        L.i( "thing_matter_pair ", "[commissionDevice] matter device node id is: " + nodeId);
        // A node id of 0 is rejected here, before it reaches the device bean or the controller
        // holder.
        if (nodeId == 0) {
            L.e(LOG_TAG, "invalid nodeId");
            handleCommissionError("3029", "invalid nodeId");
            return;
        }

        ThingMatterDeviceBean pairingDeviceBean = new ThingMatterDeviceBean();
        pairingDeviceBean.setMatterDevUuid(uuid);
        pairingDeviceBean.setNodeId(nodeId);
        pairingDeviceBean.setThingProductId(connectResult.thingProductId);
        // The access type is the inverse of isThingMatter: true gives 0 and false gives 1.
        pairingDeviceBean.setAccessType(!connectResult.isThingMatter ? 1 : 0);

        // The fabric id is copied only when the controller holder has fabric info; otherwise the
        // bean keeps its default.
        FabricInfo fabric = MatterControllerHolder.getInstance().getFabricInfo();
        if (fabric != null) {
            pairingDeviceBean.setFabricId(fabric.fabricId);
        }

        pairingDeviceBean.setDeviceTypeEnum(connectResult.typeEnum);
        deviceBean = pairingDeviceBean;

        // Records which node the shared controller is now pairing.
        MatterControllerHolder.getInstance().setCurrentNodeId(nodeId);

        // The shared pair log takes its token and stat type before configStatStart, so the started
        // record carries both.
        RecordPairLog instanceLog = RecordPairLog.INSTANCE;
        instanceLog.token = commissioningParameters.getToken();
        instanceLog.updateStatType(connectResult.isThingMatter);
        instanceLog.configStatStart();

        //3. 启动计时器
        CountdownUtil countdownUtil = CountdownUtil.INSTANCE;
        // The timeout comes from the caller's parameters. The listener below is attached after the
        // countdown has already started.
        countdownUtil.startCountdown(commissioningParameters.getTimeOut());
        // On expiry this reports "3008" through handleCommissionError. Because onActivatorSuccess
        // and onError both check isTimeout, this becomes the only outcome reported for the
        // attempt.
        countdownUtil.setCountdownListener(new CountdownUtil.CountdownListener() {
            @Override
            public void timeout() {
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                handleCommissionError("3008", "Activator out of time");
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
            }
        });

        String paramGwId = commissioningParameters.getGwId();

        // The gateway id is backfilled only when the connect result has none and the parameters
        // do. For example, an empty connectResult.gwId with a param gwId of "g1" becomes "g1",
        // while a non-empty connectResult.gwId is always kept.
        if (TextUtils.isEmpty(connectResult.gwId) && !TextUtils.isEmpty(paramGwId)){
            connectResult.gwId = commissioningParameters.getGwId();
        }

        // Runs after the gateway backfill, so it sees the final connectResult.gwId.
        syncCachedDevices();

        // Registration comes last, so this object is only announced once every field it relies on
        // has been set.
        MatterNocChainIssuer.INSTANCE.setCommissioner(this);
        // Paired with removeListener in release; a second commissionDevice call without a release
        // in between would add the listener again.
        DiscoveryListener.getInstance().addListener(this);
    }

    /**
     * Delegates to the current pairing conditions and returns null when none are set, so callers
     * must handle null.
     */
    public final String getDeviceIdForBindGw() {
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        ThreadPairConditions currentConditions = pairConditions;

        if (currentConditions != null){
            return currentConditions.getDeviceIdForBindGw();
        }

        return null;
    }




    public final AtomicBoolean activating = new AtomicBoolean(false);

    /**
     * The gateway id is filled before the pair-condition query, so any gateway found is already in
     * connectResult when the query starts.
     */
    public final void runThreadPairing() {
        fillThreadGwId();
        queryPairConditions(new ThreadPairConditionsCallback());
    }

    public final void logPairSuccess() {
        ThingMatterDeviceBean thingMatterDeviceBean = this.deviceBean;
        // With no device bean nothing is logged at all.
        if (thingMatterDeviceBean == null) {
            return;
        }
        // The shared RecordPairLog singleton is filled with the device type name and the Thing
        // flag before recordPairSuccessLog runs, so both fields must be set first.
        com.calverex.sdk.matter.util.RecordPairLog recordPairLog = com.calverex.sdk.matter.util.RecordPairLog.INSTANCE;
        recordPairLog.deviceKind = thingMatterDeviceBean.getDeviceTypeEnum().name();
        recordPairLog.isThingDevice = this.deviceBean.isThingMatter();
        recordPairLog.recordPairSuccessLog();
    }

    public void setCloudNewDeviceDevId(String devId) {
        ThreadPairConditions threadPairConditions = this.pairConditions;
        if (threadPairConditions != null) {
            threadPairConditions.cloudNewDeviceDevId = devId;
        }
    }

    // Thread devices without a gateway id get one from the available Thread gateways.
    public final void fillThreadGwId() {
        // An existing gwId is kept as it is, and non-Thread types are never changed here.
        if (TextUtils.isEmpty(this.connectResult.gwId) && this.connectResult.typeEnum == MatterDeviceTypeEnum.THREAD) {
            long fabricIdHex2Dec = MatterControllerHolder.getInstance().getFabricId();
            String gwId = ModuleBusiness.INSTANCE.findAvailableThreadGwId(fabricIdHex2Dec);
            L.i("thing_matter_pair ", "[-share ] findAvailableThreadGwId: " + gwId);
            // If no gateway is available, gwId stays empty and pairing goes on without one.
            if (!TextUtils.isEmpty(gwId)) {
                this.connectResult.gwId = gwId;
            }
        }
    }

    public final void continuePairing() {
        // Every type other than THREAD, including a null typeEnum, goes to startPairing with a
        // null argument.
        if (this.connectResult.typeEnum != MatterDeviceTypeEnum.THREAD) {
            startPairing(null);
        } else {
            runThreadPairing();
        }
    }

    // Refreshes Matter devices that are missing from the local cache before pairing goes on.
    public final void syncCachedDevices() {
        // Using a set means an id listed twice in the cache is queried once. The set stays empty
        // unless the device was found over mDNS as Thread, and in that case the refresh is
        // skipped.
        Set<String> missingDevIds = new HashSet<>();
        if (connectResult.discoveryType == ConnectResult.DiscoveryType.MDNS && connectResult.typeEnum == MatterDeviceTypeEnum.THREAD) {
            List<DeviceRespBean> allCacheList = ModuleBusiness.INSTANCE.getDeviceRespBeanList();
            if (allCacheList != null) {
                for (DeviceRespBean deviceRespBean : allCacheList) {
                    String devId = deviceRespBean.getDevId();
                    if (deviceRespBean.isMatter()) {
                        if (!TextUtils.isEmpty(devId)) {
                            ThingMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
                            // Example: a cache of three Matter devices where only one has no
                            // Matter bean yields a one-id set to query.
                            if (deviceBean == null) {
                                missingDevIds.add(devId);
                            }
                        }
                    }
                }
            }
        }
        L.i("thing_matter_pair ", "[compatWithCacheSync] refresh devList : " + missingDevIds);
        if (!missingDevIds.isEmpty()) {
            // Both callbacks continue pairing, so a failed refresh never stops the commission, and
            // the returned node list is not used here.
            MatterDevicePresenter.getInstance().queryDeviceNodes(missingDevIds, new IThingDataCallback<ArrayList<DeviceNodeBean>>() {
                @Override
                public void onSuccess(ArrayList<DeviceNodeBean> deviceNodes) {
                    ThingCommissionMatterDevice.this.continuePairing();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ThingCommissionMatterDevice.this.continuePairing();
                }
            });
        } else {
            continuePairing();
        }
    }

    public final String getCloudNewDeviceDevId() {
        ThreadPairConditions threadPairConditions = this.pairConditions;
        if (threadPairConditions != null) {
            return threadPairConditions.cloudNewDeviceDevId;
        }
        return null;
    }





    /**
     * Logs the cluster read's outcome and forwards it unchanged to the caller's callback.
     */
    public final void readThreadBleFirmwareVersion(IThingResultCallback<String> callback) {
        MatterClustersOperate.readThreadBleFirmwareVersion(connectResult.nodeId, new IThingResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                L.i("thing_matter ThingCommissionMatterDevice", "readThreadBleFirmwareVersion onSuccess: " + data);
                callback.onSuccess(data);
            }

            @Override
            public void onError(String code, String error) {
                L.e("thing_matter ThingCommissionMatterDevice", "readThreadBleFirmwareVersion onError: " + code + " : " + error);
                callback.onError(code, error);
            }
        });
    }

    public void onCommissionFailed(String error, String errorMsg) {
        // The pending devId is read once here so the success check uses a single value.
        String pendingDevId = getCloudNewDeviceDevId();
        // commissioning 已完成且设备已激活时，按成功结束
        if (BooleanLogic.isFlagAndNotBlank(commissioningComplete, pendingDevId)) {
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(pendingDevId);
            if (deviceBean != null) {
                L.w("thing_matter_pair ", "commission failed after commissioning completed but device already activated by ble, finish as success. devId=" + pendingDevId + ", errorCode=" + error + ", errorMsg=" + errorMsg);
                // Clearing the pending devId before finishing as a success means that devId is no
                // longer pending when onCommissionSuccess runs.
                setCloudNewDeviceDevId(null);
                onCommissionSuccess(deviceBean);
                return;
            }
            // 本地缓存中没有设备：保留设备，按失败上报
            L.e("thing_matter_pair ", "commission failed after commissioning completed, device activated by ble but bean not in cache, keep the device and report error. devId=" + pendingDevId + ", errorCode=" + error);
            // With the devId cleared, the stop-activator block below is skipped, so the activated
            // device is left in place while the error is still reported.
            setCloudNewDeviceDevId(null);
        }
        if (activatorCallback != null) {
            // The callback is copied to a local and the field is nulled first, so a repeated
            // failure cannot report twice. The posted lambda also uses the copy because the field
            // is already null when it runs.
            MatterActivatorCallback reporter = activatorCallback;
            activatorCallback = null;
            MainThreadPoster.INSTANCE.post(() -> reporter.onError(error, errorMsg));
        }
        // Only a devId that is still pending (not cleared above) has its activation stopped and
        // then cleared.
        if (!TextUtils.isEmpty(getCloudNewDeviceDevId())) {
            if (connectResult != null) {
                if (commissioningComplete) {
                    L.w("thing_matter ThingCommissionMatterDevice", "skip removeBleAuthFromDevice: commissioning already completed, commissionee session closed. device may keep ble auth and fabric, devId=" + getCloudNewDeviceDevId());
                } else {
                    // commissioning 未完成：移除 ble auth
                    MatterClustersOperate.removeBleAuthFromDevice(connectResult.nodeId, null);
                }
            }
            ActivatorStopper.getInstance().stopActivator(getCloudNewDeviceDevId());
            setCloudNewDeviceDevId(null);
        }

        // These bookkeeping steps and release() run on every failure path except the early success
        // return.
        MatterCacheWrapper.getInstance().recordCommissionFail();
        DiscoveryListener.getInstance().onCommissionFailed(error);

        release();
    }

    /**
     * 通过 uuid 查找与本次配网同空间的已有设备，返回其 devId
     */
    public final String findSameSpaceDevId(String uuid) {
        // A null or empty uuid means no match, so this returns null.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        DeviceRespBean deviceRespBeanByUuid = ModuleBusiness.INSTANCE.getDeviceRespBeanByUuid(uuid);
        // The space id is compared as text with the owner id; for example, space 42 matches
        // ownerId "42". commissioningParameters is read only when a bean was found.
        if (deviceRespBeanByUuid != null && TextUtils.equals(String.valueOf(commissioningParameters.getSpaceId()), deviceRespBeanByUuid.getOwnerId())) {
            return deviceRespBeanByUuid.getDevId();
        }
        return null;
    }

    /**
     * 构造 ThreadPairConditions；有 gwId 时再读取 Thread 网络信息
     */
    public final void getThreadPairConditions(IThingResultCallback<ThreadPairConditions> callback) {
        ThreadPairConditions conditions = new ThreadPairConditions();
        conditions.gwId = connectResult.gwId;
        conditions.isFoundByBle = connectResult.discoveryType == ConnectResult.DiscoveryType.BLE;
        conditions.isThingCloudActivated = connectResult.thingActive;
        conditions.sameSpaceDeviceDevId = findSameSpaceDevId(connectResult.uuid);
        // For BLE discovery the flags come from the advertised featureInfo; isBleActivated can be
        // true only when isThreadBle is already true.
        if (connectResult.discoveryType == ConnectResult.DiscoveryType.BLE) {
            conditions.isThreadBle = connectResult.typeEnum == MatterDeviceTypeEnum.THREAD && connectResult.featureInfo.isFlagValueEnable(3);
            conditions.isBleActivated = conditions.isThreadBle && connectResult.featureInfo.isFlagValueEnable(7);
            // 未绑定网关: 直接回调
            if (TextUtils.isEmpty(conditions.gwId)) {
                callback.onSuccess(conditions);
                return;
            }
            // When a gateway is set, the callback is completed by fetchThreadNetworkInfo instead
            // of here.
            fetchThreadNetworkInfo(conditions, callback);
        } else {
            // 非 BLE 发现：从设备读取 Thread BLE 状态（1、2 为 Thread BLE，2 为已激活）
            MatterClustersOperate.readThreadBleState(connectResult.nodeId, new ValueCallback<Integer>() {
                @Override
                public void onResult(Integer bleState) {
                    // Trace: state 1 gives isThreadBle true and isBleActivated false; state 2
                    // gives both true; any other value gives both false. The callback fires only
                    // after this asynchronous read.
                    conditions.isThreadBle = bleState == 1 || bleState == 2;
                    conditions.isBleActivated = bleState == 2;
                    // 未绑定网关: 直接回调
                    if (TextUtils.isEmpty(conditions.gwId)) {
                        callback.onSuccess(conditions);
                    } else {
                        fetchThreadNetworkInfo(conditions, callback);
                    }
                }
            });
        }
    }

    public boolean pairingEnded = false;

    /**
     * Requires deviceBean, connectResult, commissioningParameters and, for mDNS, setupPayload with
     * a discriminator to be set beforehand. The gwId argument is used only for Thread; onSendNOC
     * reads connectResult.gwId instead.
     */
    public final void startPairing(final String gwId) {
        ActivatorStatus.current = ActivatorStatus.commissioningStatus;
        // Status 2 marks the start of commissioning; onSendNOC later reports 3.
        notifyCommissioningStatus(2);
        L.i("thing_matter_pair ", "[PAIR_MATTER_ ] current status is: " + ActivatorStatus.commissioningStatus);

        // Register for commissioning callbacks before the pairing is started.
        final CommissionContinuer continuer = CommissionContinuer.getInstance();

        ActivatorStopper.getInstance().register(this);

        // CommissionContinuer is a singleton, so this listener replaces whatever listener a
        // previous pairing left behind.
        continuer.setCompletionListener(new ICompletionListener() {
            @Override
            public void onCommissioningComplete(long nodeId, long errorCode) {
                L.i("thing_matter_pair ", "The commissioning complete " + nodeId + " : " + errorCode);
                if (released.get()) {
                    return;
                }
                CertifiedUtil.logStep("thing_matter ThingCommissionMatterDevice", "onCommissioningComplete");
                // Set before the BLE link is reported closed and cloud activation begins.
                commissioningComplete = true;
                BluetoothHelper.INSTANCE.onNotifyChipConnectionClosed(0);

                // Cloud activation goes through onCommissioningComplete2 only after
                // startBleActiveCommissioning calls back, and the message it passes is only
                // logged.
                checkOldDeviceVendorCompat(nodeId, msg -> {
                    L.i("thing_matter ThingCommissionMatterDevice", "checkVidForOldDeviceCompat msg:" + msg);
                    if (released.get()) {
                        return;
                    }

                    onDeviceCommissioned(nodeId);
                });
            }

            @Override
            public void onDeviceAttestationFailed(long nodeId, long failedStage, long errorCode) {
                // Reading the field into a local first means the posted task uses the callback
                // that was set when the failure arrived, even if the field changes before the main
                // thread runs it.
                final MatterActivatorCallback callback = activatorCallback;
                if (callback != null) {
                    // The long error code is narrowed to int to match the callback signature.
                    MainThreadPoster.INSTANCE.post(() -> callback.onDeviceAttestationFailed(nodeId, failedStage, (int) errorCode));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Ignore errors once cloud activation polling has started.
                if (cleanedUp) {
                    L.i("thing_matter ThingCommissionMatterDevice", "ignore onError after cloud active started: " + errorMessage);
                    return;
                }
                // A Thing Wi-Fi device may already be provisioned although SendComplete
                // failed; fall back to cloud activation polling in that case.
                if (isWifiSendComplete(errorMessage)) {
                    // Setting the flag before falling back means any further onError calls in this
                    // session return early, so the fallback is not followed by a failure report.
                    cleanedUp = true;
                    L.w("thing_matter ThingCommissionMatterDevice", "SendComplete failed but thing wifi device already provisioned, fallback to cloud active polling. " + errorMessage);
                    // Uses connectResult.nodeId here rather than a node id supplied by the
                    // callback.
                    onDeviceCommissioned(connectResult.nodeId);
                    return;
                }
                // The failure is recorded in the pairing log before the generic error handling
                // runs.
                recordPairFailure(errorCode, errorMessage);
                handleCommissionError(errorCode, errorMessage);
            }

            @Override
            public void onReadCommissioningInfo(final int vendorId, final int productId,
                                                final int wifiEndpointId, final int threadEndpointId) {
                L.i("thing_matter ThingCommissionMatterDevice", "onReadCommissioningInfo() called with: vendorId = [" +
                        vendorId + "], productId = [" + productId +
                        "], wifiEndpointId = [" + wifiEndpointId +
                        "], threadEndpointId = [" + threadEndpointId + "]");

                // Stored on the outer instance, so later steps can read what the device reported
                // rather than what discovery found.
                ThingCommissionMatterDevice.this.vendorId = vendorId;
                ThingCommissionMatterDevice.this.productId = productId;

                // Record the device info for the pairing log.
                RecordPairLog log = RecordPairLog.INSTANCE;
                // The log keeps its ids as decimal strings, so vendorId 4660 is logged as "4660".
                log.vendorId = Integer.toString(vendorId);
                log.productId = Integer.toString(ThingCommissionMatterDevice.this.productId);
                SetupPayload payload = ThingCommissionMatterDevice.this.setupPayload;
                // The discriminator is logged only when both the setup payload and its
                // discriminator exist; otherwise the log keeps its previous value.
                if (payload != null) {
                    SetupPayload.Discriminator discriminator = payload.discriminator;
                    if (discriminator != null) {
                        log.discriminator = discriminator.value;
                    }
                }
            }

            @Override
            public void onSendNOC(long nodeId) {
                final ChipDeviceController controller = MatterControllerHolder.getInstance().getController();
                // Without a controller no device pointer can be obtained, so the session fails
                // with code 3005.
                if (controller == null) {
                    handleCommissionError("3005", "DeviceController is illegal");
                    return;
                }
                notifyCommissioningStatus(3);

                final long deviceId = controller.getDeviceBeingCommissionedPointer(nodeId);

                final String gwId = connectResult.gwId;
                // Discovery type and the Thing flag together decide whether access control is
                // granted or the activator is stopped.
                final boolean isMdns = connectResult.discoveryType == ConnectResult.DiscoveryType.MDNS;

                if (BooleanLogic.needsAccessControl(commissioningParameters.getConnectResult().isThingMatter, isMdns)) {
                    grantAccessControl(deviceId, gwId);
                } else {
                    // Stopping with false is the path taken when no access-control grant is
                    // needed.
                    ActivatorStopper.getInstance().stop(false);
                }
            }
        });

        // The node id comes from the device bean and is passed to every pairing path below.
        final long nodeId = deviceBean.getNodeId();
        // pair device
        if (connectResult.discoveryType == ConnectResult.DiscoveryType.MDNS) {
            // mDNS discovery pairs over IP with the address, port, discriminator and setup PIN
            // code, whatever the network type is.
            continuer.pairDevice(nodeId, this.connectResult.ipAddress, this.connectResult.port,
                    this.setupPayload.discriminator.value, this.setupPayload.setupPinCode);
        } else {
            switch (connectResult.typeEnum) {
                case WIFI:
                    // Devices with access type 1 that are not Thing Matter devices get their Wi-Fi
                    // credentials directly, with no token write.
                    if (this.deviceBean.getAccessType() == 1
                            && !connectResult.isThingMatter) {
                        continuer.commissionWifi(commissioningParameters.getSsid(),
                                commissioningParameters.getPassword(), nodeId);
                        return;
                    }

                    // Otherwise write the active token to the device before sending the Wi-Fi credentials.
                    L.i("thing_matter_pair ", "start write wifi token to device");
                    final String mToken = commissioningParameters.getToken();
                    final ChipDeviceController mDeviceController = MatterControllerHolder.getInstance().getController();
                    long devicePointer = mDeviceController.getDeviceBeingCommissionedPointer(nodeId);
                    // Builds a small JSON object with the token under "t" and the node id in
                    // lowercase hex under "n"; node id 255 gives "n":"ff".
                    final String infoAttr = "{\"t\":\"" + mToken + "\",\"n\":\"" + Long.toHexString(nodeId) + "\"}";
                    L.i("thing_matter_pair ", "write active token attribute for node: " + Long.toHexString(nodeId));

                    int writeTokenStatus = ThingMatterController.INSTANCE.writeActiveToken(devicePointer, infoAttr);
                    // Only status 0 counts as success. Any other status fails the session with
                    // code 10001, and the Wi-Fi credentials are never sent.
                    if (writeTokenStatus == 0) {
                        L.i("thing_matter_pair ", "writeActiveToken onSuccess ");
                        continuer.commissionWifi(commissioningParameters.getSsid(),
                                commissioningParameters.getPassword(), nodeId);
                    } else {
                        L.w("thing_matter_pair ", "writeActiveToken error: " + writeTokenStatus);
                        handleCommissionError("10001", "write token error");
                    }
                    break;
                case THREAD:
                    // Thread commissioning uses the gwId argument as the gateway.
                    continuer.commissionThread(gwId, nodeId);
                    break;
                // Other network types start no pairing, so no completion callback will arrive for
                // this session.
                default:
                    break;
            }
        }
    }


    /**
     * Starts an asynchronous dataset lookup for gwId and reports the result only through callback,
     * never through a return value. A valid gateway ends in exactly one of two calls:
     * callback.onSuccess with a bean whose dataset string is non-empty, or
     * callback.onError("3054", message). The message tells which stage failed: no suffix for a
     * failed query, "1" for a missing data object, "2" for a failed mapping, "3" for an empty
     * dataset string. An empty or null gwId takes a separate path and never touches callback.
     * Callers that wait on callback must guard against that input themselves.
     */
    public final void queryDatasetAndCommissioningThreadDevice(String gwId, IThingDataCallback<ThreadNetworkInfoBean> callback) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        // Logs the raw gateway id before the check, so an empty or null id still leaves a trace
        // showing which request was rejected.
        L.i("thing_matter ThingCommissionMatterDevice", "queryDatasetAndCommissioningThreadDevice: gwId : " + gwId);
        // TextUtils.isEmpty treats both null and "" as empty, so either one stops the method here
        // before any query is issued.
        if (TextUtils.isEmpty(gwId)) {
            // Reports the empty id through handleCommissionError instead of the caller's callback.
            // It uses the same "3054" code as the dataset failures, but the caller's callback is
            // not invoked on this path.
            handleCommissionError("3054", "gwId is empty");
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            // Returning here means queryDataset is never called for an empty id, so no callback
            // below can fire for it.
            return;
        }

        // Hands gwId to the shared dataset manager together with an anonymous callback. That
        // callback closes over gwId and the caller's callback, so both must stay as effectively
        // final parameters. The manager answers through onSuccess, which holds the raw JSON text,
        // or through onError.
        DatasetManagerInstance.INSTANCE.queryDataset(gwId, new IThingDataCallback<String>() {
            // Validates one reply in three checks, in order, and stops at the first failure with
            // its own numbered message. The caller sees onSuccess only when all three pass. Each
            // failure branch must keep its return: without it, a bad reply would fall through to a
            // later step and could both report an error and call onSuccess.
            public void handleDatasetResult(String result) {
                // Expects the reply to be a JSON object holding a "data" object, for example
                // {"data":{"dataSet":"..."}}. getJSONObject returns null when the "data" key is
                // absent or is JSON null, and the next check catches that.
                JSONObject data = JSON.parseObject(result).getJSONObject("data");
                if (null == data) {
                    L.e("thing_matter ThingCommissionMatterDevice", "【queryDataset】 data is empty");
                    // Suffix "1" marks the first check: the reply parsed, but it carried no "data"
                    // object.
                    callback.onError("3054", "The dataSet does not exist1");
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    return;
                }
                // Serializes the "data" object back to text and parses it into
                // ThreadNetworkInfoBean, so the bean takes its fields from that object's keys. The
                // null check that follows covers a mapping that yields no bean. Suffix "2" marks
                // that case.
                ThreadNetworkInfoBean threadNetworkInfo = JSON.parseObject(data.toJSONString(), ThreadNetworkInfoBean.class);
                if (null == threadNetworkInfo) {
                    L.e("thing_matter ThingCommissionMatterDevice", "【queryDataset】 dataSet is empty");
                    callback.onError("3054", "The dataSet does not exist2");
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    return;
                }

                // The string built here is not stored or logged, so editing this line changes no
                // output.
                new StringBuilder().append(" threadNetworkInfo: ").append(data.toJSONString())
                        .append("devId is： ").append(gwId);
                // A present bean is not enough: its dataset string is the value the caller needs,
                // so it is checked separately.
                String dataSet = threadNetworkInfo.getDataSet();
                // Null and "" both count as missing here. For example, {"data":{}} passes the
                // first two checks but stops at this one with suffix "3".
                if (TextUtils.isEmpty(dataSet)) {
                    L.e("thing_matter ThingCommissionMatterDevice", " dataSet is empty");
                    callback.onError("3054", "The dataSet does not exist3");
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    return;
                }

                // Reached only after all three checks pass. The caller gets the bean parsed from
                // "data", not the raw reply text.
                callback.onSuccess(threadNetworkInfo);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
            }

            // Called by the dataset manager when the query itself fails, as opposed to replying
            // with content the checks reject.
            @Override
            public void onError(String errorCode, String errorMessage) {
                // Logs the gateway id under a different tag from the other branches. The manager's
                // own errorCode and errorMessage are not logged.
                L.e("thing_matter_pair ", "gateway dataSet does not exist:" + gwId);
                // Drops the manager's error code and message and always reports "3054" with an
                // unnumbered message. The missing suffix is how this failure can be told apart
                // from the three check failures in handleDatasetResult.
                callback.onError("3054", "The dataSet does not exist");
            }

            // The dataset manager's success path. The reply is not inspected here, so every check,
            // including the parse, happens in handleDatasetResult.
            @Override
            public void onSuccess(String result) {
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                // Passes the untouched reply on for parsing and validation. Whatever
                // handleDatasetResult decides, onSuccess or onError, is the only result the caller
                // receives for this query.
                handleDatasetResult(result);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
            }
        });
        // The Tracer calls throughout take only a constant argument and read no local or field, so
        // they never change which branch runs or what the caller receives.
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
    }

    /**
     * Public teardown entry point. All its work is delegated to doRelease, and no field of this
     * class is changed directly here. The dataset lookup above does not call it, so any lookup
     * already in flight can still reach its callback after release.
     */
    public void release() {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        // The only statement with an effect in release. Anything that must happen on teardown
        // belongs in doRelease, not in the surrounding calls.
        doRelease();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
    }




    /**
     * Connects to the node, reads the one attribute path described by readFabricInfoAttr, collects
     * vendor IDs and counts them. The callback gets an empty string when the check is skipped or
     * completes, and a descriptive message on any failure.
     */
    public final void checkOldDeviceVendorCompat(long nodeId, ValueCallback<String> callback ){
        /**
        * 单vid判断是否是旧设备
            * 高版本都有两个本厂 VID
            * 低版本都是单 VID
        */

        final boolean shouldCheck = connectResult.discoveryType == ConnectResult.DiscoveryType.MDNS
                && connectResult.typeEnum != MatterDeviceTypeEnum.THREAD
                && connectResult.isThingMatter
                && !connectResult.containTCAS;

        // Devices outside the filter finish immediately with an empty result and leave thingActive
        // unchanged.
        if (!shouldCheck) {
            callback.onResult("");
            return;
        }

        ChipDeviceController controller = MatterControllerHolder.getInstance().getMainDeviceController();
        if (controller == null) {
            callback.onResult("getMainDeviceController is null");
            return;
        }
        L.i("thing_matter ThingCommissionMatterDevice", "checkVidForOldDeviceCompat: readFabricsAttribute");

        controller.getConnectedDevicePointer(nodeId,
                new GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long id) {
                ArrayList<ChipAttributePath> paths = new ArrayList<>();

                // Map values go through String.valueOf before parsing. A missing key becomes
                // "null" and fails to parse, the exception is caught, and the read is still issued
                // with an empty path list.
                try {
                    Map<String, Object> fabricMap = MatterCommandUtils.INSTANCE.readFabricInfoAttr();
                    int endpointId = Integer.parseInt(String.valueOf(fabricMap.get("endpointId")));
                    long cluster = Long.parseLong(String.valueOf(fabricMap.get("clusterId")));
                    long attr = Long.parseLong(String.valueOf(fabricMap.get("attributeId")));
                    ChipAttributePath chipAttributePath = ChipAttributePath.newInstance(endpointId, cluster, attr);
                    paths.add(chipAttributePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MatterClustersOperate.readAttributes(id, paths, false,
                    new IThingDataCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // A null result skips the walk, so the count below stays 0.
                            NodeState nodeState = (NodeState) result;
                            new StringBuilder().append("readFabricsAttribute onSuccess: result :").append(nodeState);
                            List<Integer> vendorDatas = new ArrayList<>();
                            if (nodeState != null) {
                                try {
                                    if (nodeState.getEndpointStates() != null) {
                                        Map<Integer, EndpointState> endpointStates = nodeState.getEndpointStates();
                                        // Walks endpoint to cluster to attribute and runs
                                        // getVendorIds on each attribute value.
                                        for (Integer key : endpointStates.keySet()) {
                                            Map<Long, ClusterState> clusterStates = endpointStates.get(key).getClusterStates();
                                            for (Long key2 : clusterStates.keySet()) {
                                                Map<Long, AttributeState> attributeStates = clusterStates.get(key2).getAttributeStates();
                                                for (Long key3 : attributeStates.keySet()) {
                                                    vendorDatas = getVendorIds(attributeStates.get(key3).getValue());
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception exception) {
                                    L.e("thing_matter ThingCommissionMatterDevice", "readFabricsAttribute exception: " + exception.getMessage());
                                }
                            }
                            // Example: vendor IDs [4701, 4701, 5] give a count of 2, which sets
                            // thingActive. [4701, 5] gives 1 and leaves the flag as it was.
                            int idx5521 = 0;
                            for (Integer vendorID : vendorDatas) {
                                // 0x125D
                                if (vendorID == 4701) {
                                    idx5521++;
                                }
                            }
                            L.i("thing_matter ThingCommissionMatterDevice", "readFabricsAttribute vendorId count: " + idx5521);
                            if (idx5521 >= 2) {
                                connectResult.thingActive = true;
                            }
                            // Success always reports an empty string, whatever the count was.
                            callback.onResult("");
                        }

                        @Override
                        public void onError(String code, String error) {
                            // Read failures keep thingActive unchanged and pass the code and text
                            // back as the result message.
                            callback.onResult("readFabricsAttribute onConnectionFailure() called with: " +
                                    "errorCode = [" + code + "], error = [" + error + "]");
                        }
                });

            }

            @Override
            public void onConnectionFailure(long nodeId, Exception error) {
                callback.onResult("readFabricsAttribute onConnectionFailure() called with: nodeId = ["
                        + nodeId + "], error = [" + error + "]");
            }
        });
    }

    /**
     * Anything that is not an ArrayList, null included, yields an empty list. Elements that are
     * not FabricDescriptorStruct are skipped. Order and duplicates are kept, and the 4701 count
     * depends on the duplicates.
     */
    public final List<Integer> getVendorIds(Object result){
        // 假设返回的数据类型是 List<OperationalCredentialsClusterFabricDescriptorStruct>
        List<Integer> fabricNodeIdList = new ArrayList<>();
        if (result instanceof ArrayList<?>) {
            ArrayList<?> arrayList = (ArrayList<?>) result;
            for (Object entry : arrayList) {
                if (entry instanceof ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct) {
                    ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct fabricDescriptorStruct = (ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct) entry;
                    fabricNodeIdList.add(fabricDescriptorStruct.vendorID);
                }
            }
        }
        return fabricNodeIdList;
    }

    /**
     * 判断当前配网错误是否是 WIFI 设备的发送完成消息：
     * SendComplete 消息.
     *
     * @param msg error 的 debug
     * @return boolean
     */
    public final boolean isWifiSendComplete(String msg) {
        // Each guard returns false, so the result is true only for a non-mDNS isThingMatter WiFi
        // device whose message contains "SendComplete". Example: a BLE-discovered WiFi device with
        // a message containing "SendComplete" gives true, while the same device found over mDNS
        // gives false.
        if (null == connectResult) return false;
        if (!connectResult.isThingMatter) return false;
        if (connectResult.discoveryType == ConnectResult.DiscoveryType.MDNS) return false;
        if (null == deviceBean) return false;
        if (deviceBean.getDeviceTypeEnum() != MatterDeviceTypeEnum.WIFI) return false;
        if (null == msg) return false;
        return msg.contains("SendComplete");
    }

    /**
     * The singleton's deviceKind and isThingDevice are overwritten on every call, so they always
     * reflect the latest deviceBean when the failure is recorded. A null deviceBean records
     * nothing.
     */
    public final void recordPairFailure(String category, String errorMsg) {
        if (null == this.deviceBean) return;
        RecordPairLog pairLogRecorder = RecordPairLog.INSTANCE;
        pairLogRecorder.deviceKind = this.deviceBean.getDeviceTypeEnum().name();
        pairLogRecorder.isThingDevice = this.deviceBean.isThingMatter();
        pairLogRecorder.recordPairFailLog(category, errorMsg);
    }

    private static final String TAG = "thing_matter ThingCommissionMatterDevice";


    public boolean finished = false;






    /**
     * Passes the node from connectResult to releaseDevice before reporting the error. If no
     * connection result exists yet, only the error is reported.
     */
    public final void stopWithError(String code, String message) {
        ConnectResult result = connectResult;
        if (result != null) {
            MatterClustersOperate.releaseDevice(result.nodeId, null);
        }
        handleCommissionError(code, message);
    }

    public final void onDeviceCommissioned(long nodeId) {
        // The status is set and the controller's commission node id is cleared to 0 before status
        // 4 is announced, so later steps see commissioning as under way.
        ActivatorStatus.current = ActivatorStatus.commissioning;
        MatterControllerHolder.getInstance().setPendingNodeId(0L);
        notifyCommissioningStatus(4);

        L.i("thing_matter_pair ", "[PAIR_MATTER_ ] current status is: " + ActivatorStatus.commissioning);

        // Devices found over mDNS that are not plain on-network devices use pair mode 2
        int pairMode;
        // For example, a THREAD device found over mDNS gets pairMode 2. An ON_NETWORK device found
        // over mDNS, or any device found another way, gets 1.
        if (connectResult.discoveryType == ConnectResult.DiscoveryType.MDNS
                && connectResult.typeEnum != MatterDeviceTypeEnum.ON_NETWORK) {
            pairMode = 2;
        } else {
            pairMode = 1;
        }

        String gwId = connectResult.gwId;

        L.i(TAG, "cloudActiveDevice discoveryType:" + connectResult.discoveryType + " , thingActive: "
                + connectResult.thingActive + ",vid:" + vendorId + ",tcas: " + connectResult.containTCAS + ",access:"
                + deviceBean.getAccessType() + ",type:" + deviceBean.getDeviceTypeEnum() + ",thirdPid:" + deviceBean.getThingProductId()
                + ", gwId :" + gwId);

        // Access type 1 always goes to third-party activation and returns at once, whatever the
        // discovery or device type.
        if (deviceBean.getAccessType() == 1) {
            startThirdDeviceActivation(connectResult.typeEnum, pairMode, gwId);
            return;
        }

        // The order of the branches matters. An mDNS device with thingActive set goes to
        // third-party activation even if it is a Thread device. A Thread device with no gateway id
        // also falls back to that path. A Wi-Fi device found other than by mDNS is activated by
        // token through ActivatorStopper. Every other device has the token written to it over the
        // cluster.
        if (connectResult.discoveryType == ConnectResult.DiscoveryType.MDNS && connectResult.thingActive) {
            startThirdDeviceActivation(connectResult.typeEnum, pairMode, gwId);
        } else if (deviceBean.getDeviceTypeEnum() == MatterDeviceTypeEnum.THREAD) {
            L.i("thing_matter_pair ", "Thread device onCommissioningComplete");
            if (TextUtils.isEmpty(gwId)) {
                startThirdDeviceActivation(connectResult.typeEnum, pairMode, gwId);
            } else {
                activateThreadDevice(gwId, commissioningParameters.getSpaceId(), nodeId, connectResult.uuid);
            }
        } else if (deviceBean.getDeviceTypeEnum() == MatterDeviceTypeEnum.WIFI && connectResult.discoveryType != ConnectResult.DiscoveryType.MDNS) {
            String token = commissioningParameters.getToken();
            ActivatorStopper.getInstance().startWithToken(token);
        } else {
            L.i("thing_matter_pair ", "start write token to device");
            // Write the token to the device
            String token = commissioningParameters.getToken();
            // TokenWriteCallback receives both the token and this instance, so it can continue or
            // fail the same commissioning.
            MatterClustersOperate.writeToken(token, nodeId, new TokenWriteCallback(token, this));
        }
    }

    /**
     * Clears the ACL flag first, so it reads true only after this write succeeds.
     */
    public final void grantAccessControl(long nodeId, String deviceId) {
        ActivatorStopper.getInstance().setAclGranted(false);

        ThingMatterDeviceBean bean = MatterDeviceCache.getInstance().getMatterDeviceBean(deviceId);
        ArrayList<Long> subjects = new ArrayList<>();
        // If deviceId is not in the cache, the subject list stays empty and the write is still
        // sent.
        if (bean != null) {
            subjects.add(Long.valueOf(bean.getNodeId()));
        }

        MatterClustersOperate.writeAccessControl(nodeId, subjects, new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onError(Exception e) {
                L.i("thing_matter_pair ", "Access control ACL error\uff1a" + e.getMessage());
                // The failure is recorded before it is reported, and both use code 3010 with the
                // exception message.
                recordPairFailure("3010", e.getMessage());
                handleCommissionError("3010", e.getMessage());
            }

            @Override
            public void onSuccess() {
                ActivatorStopper.getInstance().setAclGranted(true);
                L.i("thing_matter_pair ", "Access control ACL success");
            }
        });
    }

    public final void activateThreadDevice(String gwId, long spaceId, long nodeId, String uuid) {
        L.i("thing_matter_pair ", "start thread matter device active. gwId is: " + gwId);

        // A cached gateway bean lets Thread activation start at once. Otherwise the gateway's node
        // ids are fetched first.
        ThingMatterDeviceBean bean = MatterDeviceCache.getInstance().getMatterDeviceBean(gwId);
        if (bean != null) {
            L.i("thing_matter_pair ", "get device parent id success node id is: " + bean.getNodeId());
            ActivatorStopper.getInstance().activateThread(vendorId, getDeviceIdForBindGw(), spaceId, gwId, nodeId, uuid, commissioningParameters.getTimeOut());
        } else {
            Set<String> ids = new HashSet<>();
            ids.add(gwId);
            DeviceNodePresenter.getInstance().queryNodeIds(ids, new IThingDataCallback<ArrayList<DeviceNodeBean>>() {
                @Override
                public void onSuccess(ArrayList<DeviceNodeBean> nodes) {
                    // Only whether the result is empty is checked. The returned nodes are not
                    // passed on, so activation uses the same arguments as in the cached case. An
                    // empty result fails with 3018.
                    if (nodes.size() == 0) {
                        L.i("thing_matter_pair ", "get gateway device node id fail ");
                        handleCommissionError("3018", "fetch gateway nodeId failed");
                        return;
                    }
                    ActivatorStopper.getInstance().activateThread(vendorId, getDeviceIdForBindGw(), spaceId, gwId, nodeId, uuid, commissioningParameters.getTimeOut());
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // On a query error, the code and message from the presenter are recorded and
                    // reported unchanged.
                    L.i("thing_matter_pair ", "get device parent id fail " + errorMessage);
                    recordPairFailure(errorCode, errorMessage);
                    handleCommissionError(errorCode, errorMessage);
                }
            });
        }
    }

    public final void startThirdDeviceActivation(MatterDeviceTypeEnum deviceType, int pairMode, String gwId) {
        CertifiedUtil.logStep(TAG, "thirdDevice activation start");
        ActivatorStatus.current = ActivatorStatus.thirdDeviceActivation;

        L.i(TAG, "[PAIR_MATTER_ ] current status is: " + ActivatorStatus.thirdDeviceActivation);

        // The ids are turned into decimal strings; for example, vendorId 4660 becomes "4660".
        // These values, spaceId and the discriminator are read now, before the asynchronous
        // connect, so the callback uses them as they were at this call.
        String vendorId = Integer.toString(this.vendorId);
        String productId = Integer.toString(this.productId);
        long spaceId = commissioningParameters.getSpaceId();
        int discriminator = setupPayload.discriminator.value;

        // Asks for a live device pointer for the bean's fabric and node. Commissioning continues
        // only inside the callback.
        ThingMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(
                deviceBean.getFabricId(),
                deviceBean.getNodeId(),
                new ConnectedDeviceCallback() {
                    @Override
                    public void onDeviceConnected(long devicePointer) {
                        // The extras are sent with an empty key and value and a zero timestamp.
                        MatterClustersOperate.ClusterParams commissioning = new MatterClustersOperate.ClusterParams();
                        commissioning.key = "";
                        commissioning.value = "";
                        commissioning.timestamp = 0L;
                        startCommission(commissioning, deviceType, devicePointer, vendorId, productId, spaceId, pairMode, discriminator, gwId, deviceBean.getNodeId());
                    }

                    @Override
                    public void onConnectionFailure(long nodeId, String err) {
                        L.e("thing_matter_pair ", "getConnectedDevicePointer error: " + err);
                        // A failed connection is reported with code 3005 and the error text.
                        // Unlike the ACL and query failures, it is not recorded first.
                        handleCommissionError("3005", err);
                    }
                });
    }

    /**
     * Reset to false at every startCommission call, before either route begins.
     */
    public boolean commissionFlag = false;

    /**
     * Starts commissioning for nodeId. Most parameters pass through unchanged to
     * ActivatorStopper.activate or to CommissionCallback; t is used only as the first argument of
     * readDeviceInfo.
     */
    public final void startCommission(
            MatterClustersOperate.ClusterParams clusterParams,
            MatterDeviceTypeEnum matterDeviceTypeEnum,
            long nodeId,
            String pid,
            String productKey,
            long fid,
            int id,
            int value,
            String e,
            long t) {
        // Derived once from the device type enum and shared by every route below, so both activate
        // and CommissionCallback receive the same cluster value.
        int cluster = MatterClustersOperate.getDeviceTypeValue(matterDeviceTypeEnum);
        commissionFlag = false;
        // Access type 1 reads device info from the node first, and CommissionCallback carries
        // every argument needed to continue afterwards. Any other access type with a product id
        // already set, for example "p1", skips both the read and the product query and calls
        // activate at once.
        if (deviceBean.getAccessType() == 1) {
            MatterClustersOperate.readDeviceInfo(t, nodeId, new CommissionCallback(pid, productKey, nodeId,
                    fid, cluster, clusterParams, id, value, e));
        } else {
            // With no product id yet, the id is fetched by the Matter device uuid. activate runs
            // only after a non-empty id has been stored, so the bean passed on always carries one.
            if (TextUtils.isEmpty(deviceBean.getThingProductId())) {
                ThingProductInfoQuery matterProductInfoPresenter = new ThingProductInfoQuery();
                matterProductInfoPresenter.getThingThirdProductInfo(deviceBean.getMatterDevUuid(), new IThingDataCallback<String>() {
                    @Override
                    public void onSuccess(String thirdPid) {
                        new StringBuilder().append("getThingThirdProductInfo thirdPid: ").append(thirdPid);
                        // An empty or null result is handled like a failed query: the node is
                        // released and error code 3062 is reported, with text naming the cause.
                        if (TextUtils.isEmpty(thirdPid)) {
                            MatterClustersOperate.releaseDevice(nodeId);
                            handleCommissionError("3062", "getThingThirdProductInfo thirdPid is null ");
                        } else {
                            // Stored on the shared bean before activate, so every later step that
                            // reads deviceBean sees the product id.
                            deviceBean.setThingProductId(thirdPid);
                            ActivatorStopper.getInstance().activate(fid, cluster, clusterParams, id, productKey, pid, value,
                                    deviceBean, nodeId, e, "");
                        }
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.tick();
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                    }

                    @Override
                    public void onError(String code, String error) {
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.mark(0);
                        L.e("thing_matter_pair ", "getThingThirdProductInfo error: " + code + " " + error);
                        // On query failure the node is released as well and the same code 3062 is
                        // reported, but the message argument is the remote error code rather than
                        // text.
                        MatterClustersOperate.releaseDevice(nodeId);
                        handleCommissionError("3062", code);
                    }
                });
            } else {
                // A product id is already present, so activation starts directly with the same
                // arguments as the queried path.
                ActivatorStopper.getInstance().activate(fid, cluster, clusterParams, id, productKey, pid, value,
                        deviceBean, nodeId, e, "");
            }
        }
    }

    /**
     * Decides whether the paired device stays in the active-device set. Thread devices under an
     * available gateway and low-power products are removed and get no fabric-name or ACL write;
     * all others are saved and written. For example, isThreadUnderAvailableGw false and isLowPower
     * true still gives removal. deviceBean supplies the cloud product and device ids, and
     * matterDeviceBean supplies the node id.
     */
    public final void saveActiveDeviceInfo(DeviceBean deviceBean, ThingMatterDeviceBean matterDeviceBean) {
        long nodeId = matterDeviceBean.getNodeId();
        String productId = deviceBean.getProductId();
        String devId = deviceBean.getDevId();

        boolean isThreadUnderAvailableGw = ModuleBusiness.INSTANCE.isThreadUnderAvailableGw(deviceBean);
        boolean isLowPower = ModuleBusiness.INSTANCE.isLowPower(productId);

        if (isThreadUnderAvailableGw || isLowPower) {
            L.i("thing_matter_pair ", "low power device or thread under gw, do not save active device info isThreadUnderGw\uff1a " + isThreadUnderAvailableGw + " isLowPower: " + isLowPower);
            MatterActiveDeviceManager.getInstance().removeActiveDevice(devId);
        } else {
            L.i("thing_matter_pair ", "save active device info, and write fabric name and acl");
            MatterActiveDeviceManager.getInstance().saveActiveDeviceInfo(deviceBean, matterDeviceBean);
            writeFabricNameAndAcl(deviceBean, nodeId);
        }
        // Runs whichever branch was taken above: a gateway device also has its dataset saved under
        // its devId.
        ModuleBusiness thingGatewayBusiness = ModuleBusiness.INSTANCE;
        if (thingGatewayBusiness.isThingGateway(deviceBean)) {
            DatasetManagerInstance.INSTANCE.saveDataset(devId);
        }
    }

    /**
     * Writes the fabric name to nodeId, plus the access control list for tripartite devices,
     * either right away or once the device is reported online. Static, so it reads no instance
     * state and can be called for any device bean.
     */
    public static void writeFabricNameAndAcl(DeviceBean deviceBean, long nodeId) {
        L.i("thing_matter ThingCommissionMatterDevice", "writeFabricNameAndACL");
        ThingMatterDeviceConnectManager manager = ThingMatterDeviceConnectManager.INSTANCE;
        // Online state is looked up by devId on the shared connection manager; only the offline
        // case defers the writes.
        if (!manager.isOnline(deviceBean.getDevId())) {
            // wait until the device comes online before writing
            manager.registerMatterOnlineListener(new MatterOnlineListener() {
                @Override
                public void onChange(String devId, boolean isOnline) {
                    // Events for other devices and offline events are ignored and the listener
                    // stays registered. The first online event for this devId does both writes and
                    // then unregisters this listener, so they run once per registration.
                    if (isOnline && TextUtils.equals(devId, deviceBean.getDevId())) {
                        CommissionContinuer.getInstance().writeFabricName(nodeId);
                        if (deviceBean.isTripartiteMatter()) {
                            MatterActiveDeviceManager.getInstance().writeAccessControlList(deviceBean.getDevId(), null);
                        }
                        manager.unregisterMatterOnlineListener(this);
                    }
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                }
            });
        } else {
            // Device already online: the same two writes run at once on the calling thread.
            CommissionContinuer.getInstance().writeFabricName(nodeId);
            if (deviceBean.isTripartiteMatter()) {
                MatterActiveDeviceManager.getInstance().writeAccessControlList(deviceBean.getDevId(), null);
            }
        }
    }

    /**
     * Forwards a commissioning stage code to the caller. A plain MatterActivatorCallback or a null
     * callback gets nothing, because the instanceof test fails for both.
     */
    public final void notifyCommissioningStatus(int commissioningStageCode) {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        if (activatorCallback instanceof MatterActivatorExtCallback) {
            // The cast reference is captured before posting, so the posted task still uses this
            // callback if activatorCallback is cleared before the task runs.
            MatterActivatorExtCallback callback = (MatterActivatorExtCallback) activatorCallback;
            // The update is delivered on the main thread, so the caller's handler never runs on
            // the thread that reported the stage.
            MainThreadPoster.INSTANCE.post(() -> {
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                callback.onCommissioningStatusUpdate(commissioningStageCode);
            });
        }
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
    }

    /**
     * Failure of the supported-check path. The code and message go unchanged to
     * handleCommissionError, the same sink used by startCommission's product query.
     */
    @Override
    public void onMatterSupportFail(String code, String error) {
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        L.e("thing_matter ThingCommissionMatterDevice", "onMatterSupportFail() called with: code = [" + code + "], msg = [" + error + "]");
        handleCommissionError(code, error);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
    }

    /**
     * Completion of that path does nothing beyond the L.i call. Success reaches the caller only
     * through onCommissionSuccess.
     */
    @Override
    public void onMatterSupportFinish() {
        L.i("thing_matter ThingCommissionMatterDevice", "onMatterSupportFinish: ");
    }

    /**
     * Finishes a successful pairing, where deviceBean is the cloud device record. The order is
     * fixed: copy devId, decide active storage, notify the caller, tell DiscoveryListener, record
     * the uuid, then call logPairSuccess and release last.
     */
    public final void onCommissionSuccess(DeviceBean deviceBean) {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        // Copied first so the Matter bean already carries the cloud id when saveActiveDeviceInfo
        // hands it to MatterActiveDeviceManager.
        this.deviceBean.setDevId(deviceBean.getDevId());

        saveActiveDeviceInfo(deviceBean, this.deviceBean);

        // The callback is read into a local and the field is cleared before posting. A second call
        // therefore finds null, and the caller's onActivatorSuccess runs at most once.
        MatterActivatorCallback callback = this.activatorCallback;
        if (callback != null) {
            L.i("thing_matter_pair ", "---commission finish--- " + deviceBean.getDevId());
            this.activatorCallback = null;
            // Success is delivered on the main thread, after the active-device decision above has
            // already been made on the calling thread.
            MainThreadPoster.INSTANCE.post(() -> {
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                callback.onActivatorSuccess(deviceBean);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
            });
        }
        // nodeId is passed as decimal text, so 42 becomes "42". connectResult must be set, or this
        // line throws NullPointerException.
        DiscoveryListener.getInstance().onDeviceCommissioned(String.valueOf(connectResult.nodeId));

        // The uuid is stored on the shared pair record before logPairSuccess and release run.
        RecordPairLog.INSTANCE.deviceUuid = deviceBean.getUuid();
        logPairSuccess();
        // release runs last, after the success task has been posted. That task holds its own
        // callback and deviceBean references rather than reading fields at run time.
        release();
    }

    // ---- helpers ----

    /** The flow's one error sink: the attempt fails with this code and message. */
    private void handleCommissionError(String code, String message) {
        onCommissionFailed(code, message);
    }

    private void handleError(String code, String message) {
        handleCommissionError(code, message);
    }

    private void queryPairConditions(IThingResultCallback<ThreadPairConditions> callback) {
        getThreadPairConditions(callback);
    }

    /** Reads the gateway's Thread network into the conditions, then hands them on. */
    private void fetchThreadNetworkInfo(ThreadPairConditions conditions, IThingResultCallback<ThreadPairConditions> callback) {
        queryDatasetAndCommissioningThreadDevice(conditions.gwId, new IThingDataCallback<ThreadNetworkInfoBean>() {
            @Override
            public void onSuccess(ThreadNetworkInfoBean result) {
                conditions.networkInfoBean = result;
                callback.onSuccess(conditions);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    /** The Thread pair conditions decide how pairing starts. */
    class ThreadPairConditionsCallback implements IThingResultCallback<ThreadPairConditions> {
        @Override
        public void onSuccess(ThreadPairConditions conditions) {
            pairConditions = conditions;
            handleConditions(conditions);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            handleCommissionError(errorCode, errorMessage);
        }
    }

    /** A third-party device's Basic Information read: it is registered with what it reported. */
    class CommissionCallback implements IThingDataCallback<Map<String, Object>> {
        private final String pid;
        private final String productKey;
        private final long nodeId;
        private final long fid;
        private final int cluster;
        private final MatterClustersOperate.ClusterParams clusterParams;
        private final int id;
        private final int value;
        private final String e;

        CommissionCallback(String pid, String productKey, long nodeId, long fid, int cluster,
                MatterClustersOperate.ClusterParams clusterParams, int id, int value, String e) {
            this.pid = pid;
            this.productKey = productKey;
            this.nodeId = nodeId;
            this.fid = fid;
            this.cluster = cluster;
            this.clusterParams = clusterParams;
            this.id = id;
            this.value = value;
            this.e = e;
        }

        @Override
        public void onSuccess(Map<String, Object> deviceInfo) {
            ActivatorStopper.getInstance().activate(fid, cluster, clusterParams, id, productKey, pid, value,
                    deviceBean, nodeId, e, JSON.toJSONString(deviceInfo));
        }

        @Override
        public void onError(String code, String error) {
            MatterClustersOperate.releaseDevice(nodeId);
            handleCommissionError(code, error);
        }
    }
}
