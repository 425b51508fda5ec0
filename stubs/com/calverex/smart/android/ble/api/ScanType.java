/*
 * Stand-in for the Bluetooth SDK's kinds of scan: single devices, mesh devices, or both.
 */
package com.calverex.smart.android.ble.api;

public enum ScanType {
    SINGLE,
    MESH,
    SINGLE_AND_MESH
}
