/*
 * What the response of a stopped scan attempt is told: nothing, onSearchStopped or
 * onSearchCanceled. A cancel, once asked for, wins over a later plain stop.
 */
package com.calverex.sdk.blelib.search.le;

import com.calverex.sdk.blelib.search.reliability.ScanAttemptCommand;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;

public enum ScanStopNotification {
    NONE, STOP, CANCEL;

    public static ScanStopNotification merge(ScanStopNotification recorded, ScanStopNotification next) {
        if (recorded == CANCEL || next == CANCEL) {
            return CANCEL;
        }
        return recorded == STOP || next == STOP ? STOP : NONE;
    }

    /**
     * A failed legacy scan ends its caller's search as cancelled; a command's owner learns of the
     * failure from the health event and decides itself whether to scan again.
     */
    public static ScanStopNotification forFailure(ScanAttemptCommand command) {
        return command.getStartReason() == ScanStartReason.LEGACY ? CANCEL : NONE;
    }
}
