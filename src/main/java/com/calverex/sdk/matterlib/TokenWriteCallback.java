/*
 * The outcome of writing the pairing token into a commissioned device: written, the cloud is
 * polled for the device that reports in with it; not written, the commissioning fails.
 */
package com.calverex.sdk.matterlib;

public class TokenWriteCallback {
    private final String token;
    private final ThingCommissionMatterDevice commission;

    public TokenWriteCallback(String token, ThingCommissionMatterDevice commission) {
        this.token = token;
        this.commission = commission;
    }

    public void onSuccess() {
        ActivatorStopper.getInstance().startWithToken(token);
    }

    public void onError(String code, String message) {
        commission.stopWithError(code, message);
    }
}
