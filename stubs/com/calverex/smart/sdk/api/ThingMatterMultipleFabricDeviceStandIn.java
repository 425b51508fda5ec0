/*
 * Stand-in for the device SDK's Matter multi-fabric device (the real one talks to the device over
 * the Matter controller's native library): it finds the device's Matter node in the app's Matter
 * records, reaches it through the controller stand-in's session, and asks the controller to open
 * an enhanced commissioning window (new random discriminator, PIN chosen by the controller) for
 * three minutes; the window's manual pairing code is the setup code handed back.
 */
package com.calverex.smart.sdk.api;

import chip.devicecontroller.OpenCommissioningCallback;
import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matterlib.MatterControllerHolder;
import com.calverex.sdk.matterlib.MatterDeviceCache;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.security.SecureRandom;

public class ThingMatterMultipleFabricDeviceStandIn implements IThingMatterMultipleFabricDevice {
    /** Matter's shortest commissioning window, in seconds. */
    private static final int WINDOW_SECONDS = 180;
    /** PBKDF2 iterations of the window's verifier (Matter's lowest allowed count). */
    private static final long ITERATIONS = 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String devId;

    public ThingMatterMultipleFabricDeviceStandIn(String devId) {
        this.devId = devId;
    }

    @Override
    public void sendEnhancedCommissioningCommand(boolean enhanced, IThingMultipleFabricCallback callback) {
        ThingMatterDeviceBean bean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
        if (bean == null) {
            callback.onError("3018", "no Matter record for " + devId);
            return;
        }
        ThingMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(bean.getFabricId(), bean.getNodeId(),
                new ConnectedDeviceCallback() {
                    @Override
                    public void onDeviceConnected(long devicePointer) {
                        MatterControllerHolder.getInstance().getController().openPairingWindowWithPINCallback(
                                devicePointer, WINDOW_SECONDS, ITERATIONS, RANDOM.nextInt(0x1000), null,
                                new OpenCommissioningCallback() {
                                    @Override
                                    public void onError(int status, long deviceId) {
                                        callback.onError(String.valueOf(status), "open commissioning window failed");
                                    }

                                    @Override
                                    public void onSuccess(long deviceId, String manualPairingCode, String qrCode) {
                                        callback.onSuccess(new SetupCodePayload(manualPairingCode));
                                    }
                                });
                    }

                    @Override
                    public void onConnectionFailure(long nodeId, String error) {
                        callback.onError("3005", error);
                    }
                });
    }
}
