/*
 * Carries one Matter commissioning on the app's controller: it starts the pairing (over IP for a
 * device found on the network), hands the device its Wi-Fi or Thread network, goes on after a
 * failed attestation when the user agrees, writes the fabric's name to a commissioned node, and
 * turns the controller's answers into the commissioning listener's calls.
 */
package com.calverex.sdk.matterlib;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.model.ChipAttributePath;
import com.calverex.sdk.matter.api.ICompletionListener;
import com.calverex.smart.android.common.utils.L;

public final class CommissionContinuer {
    private static final String TAG = "thing_matter_pair ";
    private static final CommissionContinuer INSTANCE = new CommissionContinuer();
    private static final long BASIC_INFORMATION_CLUSTER = 0x0028L;
    private static final long NODE_LABEL_ATTRIBUTE = 0x0005L;
    static final String FABRIC_NAME = "Home";

    private volatile ICompletionListener completionListener;

    private CommissionContinuer() {
    }

    public static CommissionContinuer getInstance() {
        return INSTANCE;
    }

    private static ChipDeviceController controller() {
        return MatterControllerHolder.getInstance().getController();
    }

    public void setCompletionListener(ICompletionListener listener) {
        completionListener = listener;
        controller().setCompletionListener(new ChipDeviceController.CompletionListener() {
            @Override
            public void onReadCommissioningInfo(int vendorId, int productId, int wifiEndpointId, int threadEndpointId) {
                listener.onReadCommissioningInfo(vendorId, productId, wifiEndpointId, threadEndpointId);
            }

            @Override
            public void onNOCChainGenerationNeeded(long nodeId) {
                listener.onSendNOC(nodeId);
            }

            @Override
            public void onCommissioningComplete(long nodeId, long errorCode) {
                if (errorCode != 0L) {
                    listener.onError(String.valueOf(errorCode), "commissioning failed, error " + errorCode);
                    return;
                }
                listener.onCommissioningComplete(nodeId, errorCode);
            }

            @Override
            public void onDeviceAttestationFailed(long nodeId, long failedStage, long errorCode) {
                listener.onDeviceAttestationFailed(nodeId, failedStage, errorCode);
            }

            @Override
            public void onError(Throwable error) {
                listener.onError("3005", String.valueOf(error.getMessage()));
            }
        });
    }

    /** Pairs a device found on the network at ip:port with its discriminator and setup code. */
    public void pairDevice(long nodeId, String ipAddress, int port, int discriminator, long setupPinCode) {
        L.i(TAG, "pairDevice " + nodeId + " at " + ipAddress + ":" + port);
        MatterControllerHolder.getInstance().setPendingNodeId(nodeId);
        controller().pairDeviceWithAddress(nodeId, ipAddress, port, discriminator, setupPinCode, null);
    }

    public void commissionWifi(String ssid, String password, long nodeId) {
        commission(nodeId, ChipDeviceController.NetworkCredentials.forWiFi(ssid, password));
    }

    /** Hands a Thread device the operational dataset (hex); a device already on a network gets none. */
    public void commissionThread(String operationalDataset, long nodeId) {
        commission(nodeId, operationalDataset == null ? null
                : ChipDeviceController.NetworkCredentials.forThread(MatterCommonUtil.hexToBytes(operationalDataset)));
    }

    private void commission(long nodeId, ChipDeviceController.NetworkCredentials credentials) {
        try {
            controller().commissionDevice(nodeId, credentials);
        } catch (RuntimeException e) {
            ICompletionListener listener = completionListener;
            if (listener != null) {
                listener.onError("3005", String.valueOf(e.getMessage()));
            }
        }
    }

    /** Goes on with a commissioning whose device attestation failed. */
    public void continueCommission(long devicePointer, boolean ignoreAttestationFailure) {
        controller().continueCommissioning(devicePointer, ignoreAttestationFailure);
    }

    /** Writes the fabric's name into the node's label. */
    public void writeFabricName(long nodeId) {
        ChipDeviceController controller = controller();
        long pointer = controller.getDeviceBeingCommissionedPointer(nodeId);
        controller.writeAttributePath(pointer, ChipAttributePath.newInstance(0, BASIC_INFORMATION_CLUSTER, NODE_LABEL_ATTRIBUTE),
                FABRIC_NAME, new ChipDeviceController.WriteAttributesCallback() {
                    @Override
                    public void onResponse(ChipAttributePath attributePath) {
                        L.i(TAG, "fabric name written to " + nodeId);
                    }

                    @Override
                    public void onError(ChipAttributePath attributePath, Exception e) {
                        L.w(TAG, "fabric name not written to " + nodeId + ": " + e.getMessage());
                    }
                });
    }
}
