/*
 * Stand-in for the camera SDK's device-ability bean, as the cloud reports it for a camera.
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

public class DeviceAbilityBean {
}
