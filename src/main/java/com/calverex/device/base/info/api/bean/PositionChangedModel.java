/*
 * A change of a device's position, as the device info service passes it on.
 * No code in the tree calls a member of it yet.
 */
package com.calverex.device.base.info.api.bean;

public class PositionChangedModel {
}
