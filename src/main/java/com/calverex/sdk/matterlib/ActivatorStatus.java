/*
 * Where the running Matter activation is: idle, commissioning, activating a third-party device,
 * polling the cloud for a Thread sub-device, done or stopped.
 */
package com.calverex.sdk.matterlib;

public final class ActivatorStatus {
    public static final String IDLE_STATUS = "idle";
    public static final String commissioningStatus = "commissioning";
    public static final String commissioning = "commissioned";
    public static final String thirdDeviceActivation = "thirdDeviceActivation";
    public static final String POLLING = "polling";
    public static final String SUCCESS = "success";
    public static final String STOPPED = "stopped";

    public static volatile String current = IDLE_STATUS;

    private ActivatorStatus() {
    }
}
