/*
 * The camera's push module as other modules ask it: the small icon of the camera's notifications
 * (0 when it sets none).
 */
package com.calverex.smart.ipc.panel.api;

public abstract class AbsCameraPushService {
    public abstract int getNotificationSmallIconResId();
}
