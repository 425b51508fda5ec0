/*
 * Stand-in for the device SDK's Matter multi-fabric device contract: one commissioned Matter device
 * that can be shared with another fabric (another Matter controller app) by opening its
 * commissioning window; the window's setup code comes back in a SetupCodePayload.
 */
package com.calverex.smart.sdk.api;

public interface IThingMatterMultipleFabricDevice {

    /** The setup code (a Matter manual pairing code or QR text) of an opened commissioning window. */
    class SetupCodePayload {
        public String setupCode;

        public SetupCodePayload(String setupCode) {
            this.setupCode = setupCode;
        }
    }

    /** Opens the device's commissioning window (enhanced: with a new setup PIN code). */
    void sendEnhancedCommissioningCommand(boolean enhanced, IThingMultipleFabricCallback callback);
}
