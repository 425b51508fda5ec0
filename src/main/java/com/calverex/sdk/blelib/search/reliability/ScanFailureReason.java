/*
 * Why a BLE scan start or stop failed; NONE when it did not.
 */
package com.calverex.sdk.blelib.search.reliability;

public enum ScanFailureReason {
    NONE,
    ALREADY_STARTED,
    REGISTRATION_REJECTED,
    REGISTRATION_TIMEOUT,
    INTERNAL_ERROR,
    FEATURE_UNSUPPORTED,
    RESOURCE_EXHAUSTED,
    RATE_LIMITED,
    RUNTIME_SCAN_MANAGER_ERROR,
    START_EXCEPTION,
    STOP_EXCEPTION,
    LIVE_WRAPPER_CONFLICT,
    BLUETOOTH_OFF,
    UNKNOWN
}
