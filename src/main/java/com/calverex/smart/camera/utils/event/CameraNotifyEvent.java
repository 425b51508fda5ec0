/*
 * Declares one callback that implementers use to receive CameraDpTypes events.
 */
package com.calverex.smart.camera.utils.event;

import unnamed.CameraDpTypes;

public interface CameraNotifyEvent {
    void onEventMainThread(CameraDpTypes event);
}
