/*
 * Outcome of one companion-device BLE operation.
 */
package com.calverex.smart.android.common.cdmbluetooth.model;

import androidx.annotation.Keep;

@Keep
public enum CdmBleOperationStatus {
    SUCCESS,
    NO_OP_ALREADY_OWNED,
    NO_OP_NOT_OWNED,
    REVOKED,
    UNSUPPORTED,
    ERROR
}
