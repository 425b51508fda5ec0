/*
 * Error kind of a failed companion-device BLE operation. No code in the tree names a kind yet.
 */
package com.calverex.smart.android.common.cdmbluetooth.model;

import androidx.annotation.Keep;

@Keep
public enum CdmBleError {
}
