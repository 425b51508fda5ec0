/*
 * Runs Matter device pairing: startDiscover checks the setup payload and passes a builder to
 * connectDevice, which opens a connect service, and commissionDevice turns a discovery result into
 * a connect result before starting a commissioning task. continueCommissioningDevice and the Wi-Fi
 * list search move a started pairing forward through shared singletons. The two fields hold the
 * live connect service and commissioning task. cancelActivator tears both down together with the
 * shared singletons in a fixed order and ends by marking the status STOPPED. The cancelled flag
 * read from MatterControllerHolder decides whether a continue request is still honoured.
 */
package com.calverex.sdk.matterlib;

import androidx.annotation.RequiresApi;

import chip.devicecontroller.ChipDeviceController;

import com.calverex.sdk.matter.activator.IMatterActivator;
import com.calverex.sdk.matter.activator.IMatterSupport;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.discover.BluetoothHelper;
import com.calverex.sdk.matter.discover.DiscoveryDeviceManager;
import com.calverex.sdk.matter.discover.ble.BleServiceConnectManager;
import com.calverex.sdk.matter.presenter.PaseConnectionKeeper;
import com.calverex.sdk.matter.presenter.matterservice.MatterConnectService;
import com.calverex.sdk.matter.util.CertifiedUtil;
import com.calverex.sdk.matter.util.CountdownUtil;
import com.calverex.sdk.matter.util.RecordPairLog;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingMatterAvailableWiFiListCallback;
import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.api.MatterDiscoveryCallback;
import com.calverex.smart.sdk.bean.BaseDiscoveryInfo;
import com.calverex.smart.sdk.bean.CommissioningParameters;
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.EstablishResult;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.bean.ThreadNetworkScanResult;
import com.calverex.smart.sdk.bean.UuidInfo;

/**
 * Keeps per-activation state in the two mutable fields, while controller, pending node id and
 * cancel state come from the MatterControllerHolder singleton shared with the other pairing
 * classes.
 */
@RequiresApi
public class MatterActivatorImpl implements IMatterActivator {
    public static final String TAG = "thing_matter _ThingMatterDeviceActivatorImpl";
    /**
     * Set by connectDevice; cancelActivator takes it, nulls the field and then disconnects it.
     */
    public MatterConnectService matterService;
    /**
     * Set by commissionDevice; cancelActivator takes it, nulls the field and then calls release
     * on it.
     */
    public ThingCommissionMatterDevice commissionTask;

    /**
     * Catches any Throwable, including Errors, and records it with the step name, so one failing
     * step never stops the steps called after it.
     */
    public final void runStep(String name, Runnable action) {
        try {
            action.run();
        } catch (Throwable t) {
            L.w("thing_matter_pair ", "[CANCEL_ ] step " + name + " failed: " + t);
        }
    }

    /**
     * Cancels the running activation.
     *
     * The steps run in a fixed order. Each step is best-effort, so a failure
     * in one step does not stop the rest.
     */
    @Override
    public synchronized void cancelActivator() {
        try {
            // This call is not wrapped in runStep, so a throw here goes straight to the outer
            // catch and none of the following steps run.
            MatterControllerHolder.getInstance().resetController();
            L.i("thing_matter_pair ", "[CANCEL_ ] ------ " +
                    "current status is: " + ActivatorStatus.current);

            // Background work is stopped first (Wi-Fi list refresh, connection keeper, countdown)
            // so none of it acts while the session is being torn down; the cancel report goes out
            // before the chip abort.
            runStep("stopWindowsRefresh", () -> WifiListSearcher.getInstance().stopRefresh());
            runStep("stopKeeper", () -> PaseConnectionKeeper.INSTANCE.stopKeeper());
            runStep("stopCountdown", () -> CountdownUtil.INSTANCE.stopCountdown());
            runStep("sendCommissioningError", () ->
                    ErrorReporter.getInstance().reportError("cancel"));

            // Abort the commissioning session on the chip before the BLE
            // connection is closed in releaseConnection().
            runStep("abortCommissioningOnChip", this::abortCommissioningOnChip);

            runStep("stopDiscovery", () -> DiscoveryDeviceManager.INSTANCE.stopDiscovery());
            runStep("bluetoothDestroy", () -> BluetoothHelper.INSTANCE.onDestroy());

            // The field is read into a local and nulled before the release runs. A second cancel,
            // which can only start after this one returns because the method is synchronized, then
            // finds null and skips the release.
            MatterConnectService service = matterService;
            if (service != null) {
                matterService = null;
                runStep("connectRelease", service::disconnect);
            }
            ThingCommissionMatterDevice task = commissionTask;
            if (task != null) {
                commissionTask = null;
                runStep("commissionRelease", task::release);
            }

            // The BLE release runs after the chip abort above, so stopDevicePairing is issued
            // while the BLE link is still open.
            releaseConnection();
            // Reached only when nothing escaped to the outer catch; runStep failures do not
            // prevent it.
            ActivatorStatus.current = ActivatorStatus.STOPPED;
        } catch (Throwable e) {
            L.e("thing_matter_pair ", "cancelActivator throwable: " + e);
        }
    }

    /**
     * Tell the chip to stop pairing with the node that is being commissioned.
     *
     * Skipped when no node is being commissioned. When there is no controller
     * or the chip rejects the call, the pending node id is reset.
     */
    public final void abortCommissioningOnChip() {
        MatterControllerHolder holder = MatterControllerHolder.getInstance();
        // Used only in the log line. It is false when the node id came from the WifiListSearcher
        // fallback.
        boolean commissioningOpen = holder.getPendingNodeId() != 0L;
        // Falls back to the last node id of the Wi-Fi search. For example, a pending id of 0 and a
        // last id of 42 gives 42, so pairing is stopped for node 42 with commissioningOpen=false.
        long nodeId = getCommissioningNodeId();

        // Zero means no node from either source, so the chip is not called and the pending id is
        // left as it is.
        if (nodeId == 0L) {
            L.i("thing_matter_pair ",
                    "[CANCEL_ ] no commissioning node, nothing to abort on chip");
            return;
        }

        ChipDeviceController controller = holder.getController();
        if (controller == null) {
            L.w("thing_matter_pair ",
                    "[CANCEL_ ] controller is null, skip stopDevicePairing");
            // Without a controller the abort cannot be sent, so the pending id is cleared to keep
            // later calls from treating the node as still open.
            holder.setPendingNodeId(0L);
            return;
        }

        try {
            // On success the pending id is kept; it is cleared only on the failure path below.
            controller.stopDevicePairing(nodeId);
            L.i("thing_matter_pair ",
                    "[CANCEL_ ] stopDevicePairing issued, nodeId=" + nodeId
                            + ", commissioningOpen=" + commissioningOpen);
        } catch (Throwable t) {
            L.w("thing_matter_pair ",
                    "[CANCEL_ ] stopDevicePairing rejected: " + t);
            holder.setPendingNodeId(0L);
        }
    }

    /**
     * Release the BLE resources. Each step is best-effort.
     *
     * stopDevicePairing runs before this method (see the step order in
     * cancelActivator).
     */
    public final void releaseConnection() {
        // 1. Close the BLE connection of the controller.
        try {
            // The controller may already be null after the reset in cancelActivator; closing is
            // then skipped and the next steps still run.
            ChipDeviceController controller = MatterControllerHolder.getInstance().getController();
            if (controller != null) {
                controller.closeBLEConnection();
            }
        } catch (Throwable t) {
            L.w("thing_matter_pair ", "[CANCEL_ ] closeBLEConnection: " + t);
        }
        // 2. Release the BLE service connection resources.
        try {
            // Each of the three steps has its own try block, so a failure in one does not block
            // the later ones.
            BleServiceConnectManager.INSTANCE.releaseConnectResource();
        } catch (Throwable t) {
            L.w("thing_matter_pair ", "[CANCEL_ ] releaseConnectResource: " + t);
        }
        // 3. Stop the activator.
        try {
            ActivatorStopper.getInstance().stop();
        } catch (Throwable t) {
            L.w("thing_matter_pair ", "[CANCEL_ ] activatorStop: " + t);
        }
    }

    /**
     * Start the commissioning for a discovered matter device.
     *
     * @param commissioningParameters {@link CommissioningParameters}
     * @param matterActivatorCallback {@link MatterActivatorCallback}
     */
    @Override
    public void commissionDevice(CommissioningParameters commissioningParameters,
                                 MatterActivatorCallback matterActivatorCallback) {
        CertifiedUtil.logStep(TAG, "commissionDevice called.");
        // Clears earlier pairing state and stops the connection keeper and the Wi-Fi refresh
        // before a new commissioning starts.
        MatterControllerHolder.getInstance().clearPairing();
        PaseConnectionKeeper.INSTANCE.stopKeeper();
        WifiListSearcher.getInstance().stopRefresh();

        // Rebuild the parameters with a ConnectResult made from the
        // discovery result (BLE / MDNS).
        DiscoveryResult discoveryResult = commissioningParameters.getDiscoveryResult();
        // With no discovery result the caller's parameters are used unchanged.
        if (discoveryResult != null) {
            ConnectResult connectResult = convertDiscoveryResult(discoveryResult);
            // The rebuilt parameters carry only the converted connect result and the fields copied
            // here, not the original discovery result.
            commissioningParameters = new CommissioningParameters.Builder()
                    .connectDeviceResult(connectResult)
                    .setupPayload(commissioningParameters.getSetupPayload())
                    .ssid(commissioningParameters.getSsid())
                    .token(commissioningParameters.getToken())
                    .gwId(commissioningParameters.getGwId())
                    .spaceId(commissioningParameters.getSpaceId())
                    .timeOut(commissioningParameters.getTimeOut())
                    .password(commissioningParameters.getPassword())
                    .build();
        }
        // Releases any earlier task in the field before it is replaced.
        ThingCommissionMatterDevice previousTask = commissionTask;
        if (previousTask != null) {
            commissionTask = null;
            runStep("commissionRelease", previousTask::release);
        }
        commissionTask = new ThingCommissionMatterDevice(commissioningParameters, matterActivatorCallback);
        commissionTask.commissionDevice();
    }

    /**
     * Convert DiscoveryResult to ConnectResult for both BLE and MDNS
     * discovery paths.
     *
     * - BLE: copy DiscoveryResult.bleResult fields into ConnectResult
     * - MDNS: copy DiscoveryResult.mdnsResult fields into ConnectResult
     * - Shared fields (nodeId / thingProductId / featureInfo / isThingMatter /
     *   thingActive / containTCAS) are copied from the outer DiscoveryResult
     */
    private ConnectResult convertDiscoveryResult(DiscoveryResult src) {
        // Leaves the type-specific fields at their defaults when discoveryType matches neither
        // case.
        ConnectResult result = new ConnectResult();

        // Copy fields based on the discoveryType
        switch (src.discoveryType) {
            case BLE: {
                result.discoveryType = ConnectResult.DiscoveryType.BLE;
                BaseDiscoveryInfo bleResult = src.bleResult;
                // The BLE branch expects bleResult and its establishResult to be set; gwId is
                // filled only when a thread scan result is present.
                EstablishResult establishResult = bleResult.establishResult;
                result.typeEnum = establishResult.typeEnum;
                ThreadNetworkScanResult threadNetworkScanResult = establishResult.threadNetworkScanResult;
                if (threadNetworkScanResult != null) {
                    result.gwId = threadNetworkScanResult.gwId;
                }
                // uuid
                UuidInfo uuidInfo = bleResult.uuidInfo;
                if (uuidInfo != null) {
                    result.uuid = uuidInfo.uuid;
                }
                break;
            }

            // The MDNS branch copies address, port and type but never sets gwId, and it expects
            // mdnsResult and its establishResult to be set.
            case MDNS: {
                result.discoveryType = ConnectResult.DiscoveryType.MDNS;
                MatterDiscoveryInfo mdnsResult = src.mdnsResult;
                // ipAddress and port
                result.ipAddress = mdnsResult.ipAddress;
                result.port = mdnsResult.port;
                result.typeEnum = mdnsResult.establishResult.typeEnum;
                // uuid
                UuidInfo uuidInfo = mdnsResult.uuidInfo;
                if (uuidInfo != null) {
                    result.uuid = uuidInfo.uuid;
                }
                break;
            }

            // For any other discovery type, including a null-free unknown value, only the shared
            // fields below are filled.
            default:
                break;
        }

        // Copy shared fields from the outer DiscoveryResult
        result.isThingMatter = src.isThingMatter;
        result.thingActive = src.thingActive;
        result.containTCAS = src.containTCAS;
        result.nodeId = src.nodeId;
        result.thingProductId = src.thingProductId;
        result.featureInfo = src.featureInfo;

        return result;
    }

    /**
     * Connect to the device described by the builder.
     *
     * @param builder ConnectDeviceBuilder
     */
    @Override
    public void connectDevice(ConnectDeviceBuilder builder) {
        L.i("thing_matter_pair ", "connectDevice ----- builder:" + builder + ", hasBridge: ");
        // Clears earlier pairing state before the new connect service starts.
        MatterControllerHolder.getInstance().clearPairing();
        // Overwrites the field; cancelActivator disconnects only the service stored here at cancel
        // time.
        matterService = new MatterConnectService(builder);
        matterService.connect();
    }

    @Override
    public void continueCommissioningDevice(long deviceId, long token, boolean isConfigWifi) {
        // Ignore the call once the activation has been cancelled.
        if (MatterControllerHolder.getInstance().isCancelled()) {
            L.w("thing_matter_pair ",
                    "continueCommissioningDevice: cancelled, ignore");
            return;
        }
        // Only token and isConfigWifi are passed on; deviceId is not forwarded.
        CommissionContinuer.getInstance().continueCommission(token, isConfigWifi);
    }

    @Override
    public IMatterSupport getMatterSupport() {
        // The same ErrorReporter singleton also receives the "cancel" report in cancelActivator.
        return ErrorReporter.getInstance();
    }

    /**
     * parseSetupCode
     *
     * @param setupCode setupCode (shortCode or qrCode)
     * @return SetupPayload
     */
    @Override
    public SetupPayload parseSetupCode(String setupCode) {
        // The result may be null; it is then returned without being logged.
        SetupPayload result = SetupPayloadParser.parse(setupCode);
        if (result != null) {
            L.i("thing_matter_pair ", "parseSetupCod ---: " + result);
        }
        // The raw code is recorded even when parsing returned null.
        RecordPairLog.INSTANCE.payloadString = setupCode;
        return result;
    }

    /**
     * Read the nodeId of the device currently being commissioned.
     *
     * Order:
     * 1. MatterControllerHolder.getPendingNodeId()
     * 2. WifiListSearcher.getLastNodeId() when the first one is 0.
     */
    public final long getCommissioningNodeId() {
        // A non-zero pending id from the controller holder wins, and the Wi-Fi searcher's last id
        // is used only when it is 0. The result is 0 when neither source has a node.
        long fromHolder = MatterControllerHolder.getInstance().getPendingNodeId();
        if (fromHolder != 0L) {
            return fromHolder;
        }
        return WifiListSearcher.getInstance().getLastNodeId();
    }

    /**
     * Search the Wi-Fi networks available to the connected device.
     *
     * @param connectResult  ConnectResult
     * @param matterAvailableWiFiListCallback IThingMatterAvailableWiFiListCallback
     */
    @Override
    public void searchMatterDeviceAvailableWiFiList(ConnectResult connectResult, IThingMatterAvailableWiFiListCallback matterAvailableWiFiListCallback) {
        // Runs on the WifiListSearcher singleton, whose refresh commissionDevice and
        // cancelActivator stop and whose last node id getCommissioningNodeId falls back to.
        WifiListSearcher.getInstance().searchAvailableWiFi(connectResult, matterAvailableWiFiListCallback);
    }

    @Override
    public void startDiscover(SetupPayload payload, long timeout, long spaceId, MatterDiscoveryCallback discoveryCallback) {
        // A null payload ends with error code 3013 through the callback, or with an
        // IllegalArgumentException when there is no callback to tell.
        if (payload == null) {
            L.e("thing_matter_pair ", "startDiscover payload is null");
            if (discoveryCallback != null) {
                discoveryCallback.onError("3013", "MatterCodeInfoPayload is empty");
                return;
            }
            throw new IllegalArgumentException("MatterCodeInfoPayload is empty.");
        }
        // The callback goes into the builder, so discovery results and errors are reported through
        // the connect service that connectDevice creates.
        ConnectDeviceBuilder builder = new ConnectDeviceBuilder();
        builder.setSetupPayload(payload)
                .setTimeout(timeout)
                .setSpaceId(spaceId)
                .setCallback(discoveryCallback);

        connectDevice(builder);
    }
}
