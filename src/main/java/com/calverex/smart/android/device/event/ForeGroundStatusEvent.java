/*
 * A subscriber of the app's event bus that is told when the app goes to or leaves the foreground.
 */
package com.calverex.smart.android.device.event;

public interface ForeGroundStatusEvent {
    void onEvent(ForeGroundStatusModel model);
}
