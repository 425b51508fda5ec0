/*
 * Error kind of a failed companion-device BLE operation, as CdmBleManager reports it; callers pass
 * its name on as their error code.
 */
package com.calverex.smart.android.common.cdmbluetooth.model;

import androidx.annotation.Keep;

@Keep
public enum CdmBleError {
    /** The platform has no companion device manager, or the request could not be made. */
    UNAVAILABLE,
    /** The system (or the user in its chooser) refused the association. */
    ASSOCIATION_FAILED,
    /** The association the request relied on is gone from the system. */
    ASSOCIATION_REVOKED,
    /** The manager was released while the request was pending. */
    RELEASED
}
