/*
 * The event that the app's event bus carries when the app goes to or leaves the foreground.
 */
package com.calverex.smart.android.device.event;

public class ForeGroundStatusModel {
}
