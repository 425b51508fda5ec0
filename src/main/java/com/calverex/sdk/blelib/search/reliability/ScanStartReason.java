/*
 * Why a BLE scan attempt was started.
 */
package com.calverex.sdk.blelib.search.reliability;

public enum ScanStartReason {
    UNKNOWN,
    INITIAL,
    LEGACY,
    LEVEL_UPGRADE,
    SESSION_REFRESH,
    NO_RESULT,
    ERROR_RECOVERY,
    ERROR_CONFIRMATION,
    PERMISSION_CHANGED,
    HALF_OPEN_COOLDOWN,
    HALF_OPEN_BLUETOOTH_ON
}
