/*
 * Hears the device position changes that the device info service reports.
 * No code in the tree calls a member of it yet.
 */
package com.calverex.device.base.info.api.callback;

public interface IPositionChangedListener {
}
