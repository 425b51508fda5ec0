/*
 * Stand-in for the device SDK's commissioning callback that also hears each commissioning stage.
 */
package com.calverex.smart.sdk.api;

public interface MatterActivatorExtCallback extends MatterActivatorCallback {
    void onCommissioningStatusUpdate(int commissioningStageCode);
}
