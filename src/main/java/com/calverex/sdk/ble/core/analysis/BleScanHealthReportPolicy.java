/*
 * Sorts scan health events for the health tracker: a failure opens an error report, a retry start
 * is tracked, a confirmed scan may close a recovery, Bluetooth off, a stop or the end of demand
 * interrupts the wait, and every other or stale event is ignored. failurePhase names the stage a
 * failure happened in: registration (while starting), runtime, or none when nothing failed.
 */
package com.calverex.sdk.ble.core.analysis;

import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.sdk.blelib.search.reliability.ScanLifecycle;

public final class BleScanHealthReportPolicy {

    public enum Kind {
        IGNORE,
        START,
        CONFIRMED,
        INTERRUPT,
        ERROR
    }

    public Kind classify(ScanHealthEvent event) {
        if (event == null || event.getEventType() == null || event.isStale()) {
            return Kind.IGNORE;
        }
        switch (event.getEventType()) {
            case ATTEMPT_FAILED:
            case ATTEMPT_STOP_FAILED:
            case PI_START_FAILED:
            case PI_STOP_FAILED:
                return Kind.ERROR;
            case ATTEMPT_STARTING:
                return Kind.START;
            case ATTEMPT_CONFIRMED:
                return Kind.CONFIRMED;
            case ATTEMPT_STOPPED:
            case ATTEMPT_CLEARED_BY_BLUETOOTH_OFF:
            case BLUETOOTH_OFF:
            case SCAN_DEMAND_ENDED:
                return Kind.INTERRUPT;
            default:
                return Kind.IGNORE;
        }
    }

    public static String failurePhase(ScanHealthEvent event) {
        if (event.getFailureReason() == ScanFailureReason.NONE) {
            return "none";
        }
        return event.getLifecycle() == ScanLifecycle.STARTING ? "registration" : "runtime";
    }
}
