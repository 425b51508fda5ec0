/*
 * The room a device is in, as the device info service answers it.
 * No code in the tree calls a member of it yet.
 */
package com.calverex.device.base.info.api.bean;

public class RoomBean {
}
