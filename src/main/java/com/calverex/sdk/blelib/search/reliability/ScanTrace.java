/*
 * Gates scan health events before formatting them into a single key=value line. Events pass only
 * while ScanObservationControl is enabled. Failure, invariant and rate-window types then always
 * pass, and every other type also needs the shared verbose flag set through setVerbose.
 */
package com.calverex.sdk.blelib.search.reliability;

import com.calverex.smart.android.common.utils.L;

/**
 * Low-noise scan trace. Failure, invariant and rate-window events are always traced;
 * verbose controls all other events.
 */
public final class ScanTrace {
    private static final String TAG = "ThingBleScan";
    /**
     * Volatile so that a setVerbose call on one thread is seen by record on other threads without
     * locking.
     */
    private static volatile boolean verbose;
    private ScanTrace() { }

    public static void record(ScanHealthEvent event) {
        // Checked first, so a disabled observation switch drops every event, failures included,
        // whatever verbose holds.
        if (!ScanObservationControl.isEnabled()) return;
        // Any of the seven listed types skips the verbose check. For example, ATTEMPT_FAILED
        // passes with verbose false, while an unlisted type returns here.
        if (event.getEventType() != ScanEventType.ATTEMPT_FAILED
                && event.getEventType() != ScanEventType.ATTEMPT_STOP_FAILED
                && event.getEventType() != ScanEventType.INVARIANT_VIOLATION
                && event.getEventType() != ScanEventType.RATE_WINDOW_RISK
                && event.getEventType() != ScanEventType.RATE_WINDOW_EXCEEDED
                && event.getEventType() != ScanEventType.PI_START_FAILED
                && event.getEventType() != ScanEventType.PI_STOP_FAILED
                && !verbose) return;
        StringBuilder sb = new StringBuilder();
        sb.append("event=").append(event.getEventType()).append(" channel=").append(event.getChannel())
                .append(" attempt=").append(event.getAttemptId()).append(" generation=").append(event.getGeneration())
                .append(" lifecycle=").append(event.getLifecycle()).append(" error=").append(event.getPlatformErrorCode())
                .append(" reason=").append(event.getFailureReason()).append(" timing=").append(event.getTimingBucket())
                .append(" callMs=").append(event.getStartCallDurationMs()).append(" live=").append(event.getKnownLiveWrapperCount());
        L.i(TAG, sb.toString());

    }

    public static void setVerbose(boolean enabled) { verbose = enabled; }
}
