/*
 * Drives one Matter device through commissioning and passes it on to cloud activation.
 * startPairing first publishes the commissioning status and registers with ActivatorStopper. It
 * then installs a completion listener on the shared CommissionContinuer and only after that starts
 * the transport-specific pairing call. The listener callbacks share this object's fields:
 * connectResult and commissioningParameters are read throughout, vendorId and productId are filled
 * in when the device reports them, and the cleanedUp and commissioningComplete flags gate what
 * later callbacks do.
 */
package com.calverex.sdk.matterlib;

import androidx.annotation.RequiresApi;
import chip.devicecontroller.ChipDeviceController;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.api.ICompletionListener;
import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matter.discover.BluetoothHelper;
import com.calverex.sdk.matter.util.CertifiedUtil;
import com.calverex.sdk.matter.util.RecordPairLog;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MainThreadPoster;
import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.bean.CommissioningParameters;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import java.util.concurrent.atomic.AtomicBoolean;

@RequiresApi
public class ThingCommissionMatterDevice implements IMatterActivatorListener, DatasetQueryListener {
    /**
     * Zero until onReadCommissioningInfo stores the value the device reports; vendorId below works
     * the same way.
     */
    public int productId;
    public int vendorId;
    public ThingMatterDeviceBean deviceBean;
    public ConnectResult connectResult;
    public SetupPayload setupPayload;
    public final AtomicBoolean activating = new AtomicBoolean(false);
    /**
     * Set once cloud activation polling has started. After this is set to true,
     * any onError callbacks from the commissioning stack are ignored.
     */
    public boolean cleanedUp = false;
    /**
     * Set once the commissioning stack reports that commissioning is complete.
     */
    public boolean commissioningComplete = false;
    public boolean pairingEnded = false;
    public CommissioningParameters commissioningParameters;
    public MatterActivatorCallback activatorCallback;

    /**
     * Requires deviceBean, connectResult, commissioningParameters and, for mDNS, setupPayload with
     * a discriminator to be set beforehand. The gwId argument is used only for Thread; onSendNOC
     * reads connectResult.gwId instead.
     */
    public final void startPairing(final String gwId) {
        ActivatorStatus.currentStatus = ActivatorStatus.commissioningStatus;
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
                CertifiedUtil.logStep("thing_matter ThingCommissionMatterDevice", "onCommissioningComplete");
                // Set before the BLE link is reported closed and cloud activation begins.
                commissioningComplete = true;
                BluetoothHelper.INSTANCE.onNotifyChipConnectionClosed(0);

                // Cloud activation goes through onCommissioningComplete2 only after
                // startBleActiveCommissioning calls back, and the message it passes is only
                // logged.
                startBleActiveCommissioning(nodeId, msg -> {
                    L.i("thing_matter ThingCommissionMatterDevice", "checkVidForOldDeviceCompat msg:" + msg);

                    onCommissioningComplete2(nodeId);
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
                    onCommissioningComplete2(connectResult.nodeId);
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

}
