/*
 * The way a BLE scan was started: a scan callback on the main thread, or a PendingIntent.
 */
package com.calverex.sdk.blelib.search.reliability;

public enum ScanChannel {
    CALLBACK_MAIN,
    PENDING_INTENT
}
