/*
 * Judges the health of the BLE scan from its health events, one engine per evaluation period
 * (ScanHealthController builds a fresh one each time evaluation is switched on). A failed start
 * or stop makes the scan FAILING and counts the failures in a row; a confirmed scan after
 * failures is a RECOVERED with how long the scan failed; Bluetooth going off clears the run.
 * Stale callbacks and other events change nothing. A stop request stays pending until the
 * command's ATTEMPT_STOPPED confirms it or its deadline passes. Not thread-safe: the caller
 * serialises evaluate and handleRequest.
 */
package com.calverex.sdk.bluetooth;

import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;

import unnamed.ScanHealthRequest;
import unnamed.ScanHealthResponse;
import unnamed.ScanHealthResult;

public final class ScanHealthEngine {
    private final long defaultStopRequestExpireTimeoutMs;
    private int consecutiveFailures;
    private long firstFailureElapsedMs = -1L;
    private boolean stopPending;
    private long stopCommandId;
    private long stopDeadlineElapsedMs = -1L;

    public ScanHealthEngine(long defaultStopRequestExpireTimeoutMs) {
        this.defaultStopRequestExpireTimeoutMs = defaultStopRequestExpireTimeoutMs;
    }

    public ScanHealthResult evaluate(ScanHealthEvent event, long now) {
        if (event == null || event.isStale()) {
            return null;
        }
        expireStop(now);
        long at = event.getEventElapsedMs() > 0 ? event.getEventElapsedMs() : now;
        switch (event.getEventType()) {
            case ATTEMPT_FAILED:
            case ATTEMPT_STOP_FAILED:
            case PI_START_FAILED:
            case PI_STOP_FAILED:
                if (consecutiveFailures++ == 0) {
                    firstFailureElapsedMs = at;
                }
                return result(ScanHealthResult.Kind.FAILING, event, at, at - firstFailureElapsedMs);
            case ATTEMPT_CONFIRMED:
                if (consecutiveFailures == 0) {
                    return null;
                }
                ScanHealthResult recovered = result(ScanHealthResult.Kind.RECOVERED, event, at,
                        at - firstFailureElapsedMs);
                clearFailures();
                return recovered;
            case BLUETOOTH_OFF:
            case ATTEMPT_CLEARED_BY_BLUETOOTH_OFF:
                clearFailures();
                return result(ScanHealthResult.Kind.BLUETOOTH_OFF, event, at, 0L);
            case ATTEMPT_STOPPED:
                if (!stopPending || event.getCommandId() != stopCommandId) {
                    return null;
                }
                stopPending = false;
                return result(ScanHealthResult.Kind.STOP_CONFIRMED, event, at, 0L);
            default:
                return null;
        }
    }

    public ScanHealthResponse handleRequest(ScanHealthRequest req, long now) {
        expireStop(now);
        boolean accepted = req != null;
        if (accepted && req.type == ScanHealthRequest.Type.STOP) {
            stopPending = true;
            stopCommandId = req.commandId;
            stopDeadlineElapsedMs = now + (req.expireTimeoutMs > 0
                    ? req.expireTimeoutMs : defaultStopRequestExpireTimeoutMs);
        }
        return new ScanHealthResponse(accepted, consecutiveFailures == 0, consecutiveFailures,
                stopPending, stopPending ? stopDeadlineElapsedMs : -1L);
    }

    private void expireStop(long now) {
        if (stopPending && now >= stopDeadlineElapsedMs) {
            stopPending = false;
        }
    }

    private void clearFailures() {
        consecutiveFailures = 0;
        firstFailureElapsedMs = -1L;
    }

    private ScanHealthResult result(ScanHealthResult.Kind kind, ScanHealthEvent event, long at,
                                    long durationMs) {
        return new ScanHealthResult(kind, event.getEventType(), event.getCommandId(), at,
                consecutiveFailures, durationMs, event.getFailureReason(),
                event.getSuggestedAction());
    }
}
