/*
 * Stand-in for the Matter controller SDK's callback of opening a device's commissioning window:
 * the window's manual pairing code and QR text, or the failure status.
 */
package chip.devicecontroller;

public interface OpenCommissioningCallback {
    void onError(int status, long deviceId);

    void onSuccess(long deviceId, String manualPairingCode, String qrCode);
}
