/*
 * Drives one Matter commissioning attempt from a prepared CommissioningParameters object to a
 * single success or error report. commissionDevice validates the connect result, setup payload and
 * node id, then builds the ThingMatterDeviceBean for the device being paired. It also starts the
 * shared CountdownUtil timer and registers this object with MatterNocChainIssuer and
 * DiscoveryListener. After that, results arrive through onActivatorSuccess and onError, and both
 * check the shared countdown first so that nothing is reported after the timeout path has fired.
 * release tears the attempt down, and its heavier BLE and listener cleanup runs only on the first
 * call.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import chip.devicecontroller.ChipDeviceController;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.discover.ble.BleServiceConnectManager;
import com.calverex.sdk.matter.model.bean.ThreadPairConditions;
import com.calverex.sdk.matter.presenter.MatterNocChainIssuer;
import com.calverex.sdk.matter.util.CountdownUtil;
import com.calverex.sdk.matter.util.RecordPairLog;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.bean.CommissioningParameters;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.bean.ThreadNetworkInfoBean;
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
                handleCommissionError("3029", "CommissioningParameters is empty");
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
    private void release() {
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

        L.i( "thing_matter_pair ", "[release ] current status is: " + ActivatorStatus.currentStatus);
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
        ActivatorStatus.currentStatus = ActivatorStatus.IDLE_STATUS;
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
}
