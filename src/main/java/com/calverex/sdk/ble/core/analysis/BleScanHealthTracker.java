/*
 * Turns a stream of BLE scan health events into "error" and "recovery" reports by linking a failed
 * main-callback scan attempt to the retry that later succeeds. handleEvent sorts each event
 * through the report policy and drops repeats, then sends it on: failures open or refresh
 * pendingAttempt, retry starts stamp their attempt and command ids onto it, and a matching
 * confirmed event closes it with a recovery report. Interrupts and resetAttempt move lastElapsedMs
 * forward or set it, and this drops the pending failure and blocks older failures. All state is
 * plain mutable fields with no locking.
 */
package com.calverex.sdk.ble.core.analysis;

import com.calverex.sdk.blelib.search.reliability.ScanChannel;
import com.calverex.sdk.blelib.search.reliability.ScanConfidence;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class BleScanHealthTracker {
    public static final int MAX_SEEN_EVENTS = 256;

    public final String idPrefix;
    public final BleScanHealthReportPolicy reportPolicy = new BleScanHealthReportPolicy();
    public final Set<ScanHealthEvent> seenEvents = new LinkedHashSet<ScanHealthEvent>();
    public long idSequence;
    /**
     * Starts at -1 so that any failure with a non-negative timestamp can pass the check in
     * recordFailure.
     */
    public long lastElapsedMs = -1;
    public PendingAttempt pendingAttempt;

    public BleScanHealthTracker(String idPrefix) {
        this.idPrefix = idPrefix;
    }

    public ScanHealthReport handleEvent(ScanHealthEvent event, long activeStartElapsedMs) {
        BleScanHealthReportPolicy.Kind kind = reportPolicy.classify(event);
        // Ignored events return before isDuplicate runs, so they never take up room in seenEvents.
        if (kind == BleScanHealthReportPolicy.Kind.IGNORE || isDuplicate(event)) {
            return null;
        }

        switch (kind) {
            case START:
                trackEvent(event);
                return null;
            case CONFIRMED:
                return recoveryReport(event);
            case INTERRUPT:
                if (event.getChannel() == ScanChannel.CALLBACK_MAIN) {
                    // Math.max keeps the marker from moving backward; an unknown (negative) event
                    // time falls back to activeStartElapsedMs.
                    lastElapsedMs = Math.max(lastElapsedMs, elapsedOrDefault(event, activeStartElapsedMs));
                    // An interrupt at or after the latest failure drops the pending failure, so a
                    // later confirmation cannot be reported as its recovery.
                    if (pendingAttempt != null && lastElapsedMs >= pendingAttempt.lastFailureElapsedMs) {
                        pendingAttempt = null;
                    }
                }
                return null;
            case ERROR:
                recordFailure(event);
                String attemptId = null;
                // recordFailure has just run, so when it accepted this event its ids match and the
                // error report carries the pending failure id. When it rejected the event, the id
                // still matches if the event repeats the failed attempt.
                if (pendingAttempt != null
                        && event.getEventType() == ScanEventType.ATTEMPT_FAILED
                        && event.getChannel() == ScanChannel.CALLBACK_MAIN
                        && event.getAttemptId() == pendingAttempt.failedAttemptId) {
                    attemptId = pendingAttempt.failureEventId;
                }
                return new ScanHealthReport(nextId("r"),
                        "error",
                        event,
                        attemptId,
                        0,
                        event.getPlatformErrorCode());
            default:
                return null;
        }
    }

    /**
     * Unlike the interrupt path, this sets lastElapsedMs directly and may move it back; failures
     * at or before elapsedMs are then ignored.
     */
    public void resetAttempt(long elapsedMs) {
        pendingAttempt = null;
        lastElapsedMs = elapsedMs;
    }

    // Remembers the retry attempt started after a failure, so its confirmation can be reported as a recovery.
    public final void trackEvent(ScanHealthEvent event) {
        if (pendingAttempt == null
                || event.getChannel() != ScanChannel.CALLBACK_MAIN
                || event.getEventElapsedMs() < pendingAttempt.lastFailureElapsedMs) {
            return;
        }
        ScanStartReason startReason = event.getStartReason();
        // A start of one of these kinds is not a retry, so it ends the wait for a recovery.
        if (startReason == ScanStartReason.INITIAL
                || startReason == ScanStartReason.LEGACY
                || startReason == ScanStartReason.UNKNOWN) {
            pendingAttempt = null;
            return;
        }
        // A retry needs strictly higher attempt and command ids than the failure and must begin no
        // earlier than it. Otherwise the pending state is left as it was.
        if (event.getAttemptId() > pendingAttempt.failedAttemptId
                && event.getCommandId() > pendingAttempt.failedCommandId
                && event.getAttemptStartElapsedMs() >= pendingAttempt.lastFailureElapsedMs) {
            pendingAttempt.retryAttemptId = event.getAttemptId();
            pendingAttempt.retryCommandId = event.getCommandId();
        }
    }

    // Bounded de-duplication: the oldest remembered event is evicted once the limit is exceeded.
    public final boolean isDuplicate(ScanHealthEvent event) {
        // Repeats are judged by ScanHealthEvent's own equals and hashCode; the set keeps insertion
        // order, so the first element is the oldest.
        if (!seenEvents.add(event)) {
            return true;
        }
        if (seenEvents.size() > MAX_SEEN_EVENTS) {
            Iterator<ScanHealthEvent> iterator = seenEvents.iterator();
            iterator.next();
            iterator.remove();
        }
        return false;
    }

    // Opens or refreshes the pending failure for a failed main-callback attempt.
    public final void recordFailure(ScanHealthEvent event) {
        if (event.getChannel() != ScanChannel.CALLBACK_MAIN
                || event.getEventType() != ScanEventType.ATTEMPT_FAILED
                || event.getAttemptId() < 0
                || event.getCommandId() <= 0
                || event.getEventElapsedMs() < 0
                || event.getEventElapsedMs() <= lastElapsedMs) {
            return;
        }
        if (pendingAttempt != null && event.getEventElapsedMs() < pendingAttempt.lastFailureElapsedMs) {
            return;
        }
        // Only the first failure fixes the id, start time and error code. With failures at 1000 ms
        // (attempt 3) and 1500 ms (attempt 4), the failure start stays at 1000 while the ids and
        // lastFailureElapsedMs move to attempt 4 at 1500.
        if (pendingAttempt == null) {
            pendingAttempt = new PendingAttempt(nextId("i"),
                    event.getEventElapsedMs(),
                    event.getPlatformErrorCode());
        }
        pendingAttempt.failedAttemptId = event.getAttemptId();
        pendingAttempt.failedCommandId = event.getCommandId();
        pendingAttempt.lastFailureElapsedMs = event.getEventElapsedMs();
        // A new failure clears any retry seen before it, so only a retry started after the latest
        // failure can recover.
        pendingAttempt.retryAttemptId = -1;
        pendingAttempt.retryCommandId = -1;
    }

    public final String nextId(String suffix) {
        // "i" and "r" ids share one pre-incremented counter; with prefix "scan" the first ids are
        // "scan-i1" and then "scan-r2".
        return idPrefix + "-" + suffix + (++idSequence);
    }

    public static long elapsedOrDefault(ScanHealthEvent event, long fallbackMs) {
        return event.getEventElapsedMs() >= 0 ? event.getEventElapsedMs() : fallbackMs;
    }

    public final ScanHealthReport recoveryReport(ScanHealthEvent event) {
        if (pendingAttempt == null
                || event.getChannel() != ScanChannel.CALLBACK_MAIN
                || event.getConfidence() != ScanConfidence.CONFIRMED
                || event.getFailureReason() != ScanFailureReason.NONE
                || event.getAttemptId() != pendingAttempt.retryAttemptId
                || event.getCommandId() != pendingAttempt.retryCommandId
                || event.getEventElapsedMs() < pendingAttempt.lastFailureElapsedMs) {
            return null;
        }

        // The duration runs from the first failure. With that failure at 1000 and a confirmation
        // at 2300, durationMs is 1300, and the first failure's error code is reported.
        ScanHealthReport report = new ScanHealthReport(nextId("r"),
                "recovery",
                event,
                pendingAttempt.failureEventId,
                event.getEventElapsedMs() - pendingAttempt.failureElapsedMs,
                pendingAttempt.platformErrorCode);
        // Cleared after reporting, so each failure yields at most one recovery.
        pendingAttempt = null;
        return report;
    }

    public static final class PendingAttempt {
        public final String failureEventId;
        public final long failureElapsedMs;
        public final int platformErrorCode;
        public long failedAttemptId;
        public long failedCommandId;
        public long lastFailureElapsedMs;
        /**
         * -1 means no qualifying retry start has been seen yet.
         */
        public long retryAttemptId = -1;
        public long retryCommandId = -1;

        public PendingAttempt(String failureEventId, long failureElapsedMs, int platformErrorCode) {
            this.failureEventId = failureEventId;
            this.failureElapsedMs = failureElapsedMs;
            this.platformErrorCode = platformErrorCode;
        }
    }

    public static final class ScanHealthReport {
        public final String type;
        public final String reportId;
        public final ScanHealthEvent event;
        public final String failureEventId;
        public final long durationMs;
        public final int platformErrorCode;

        /**
         * The parameters put reportId before type, the reverse of the field order.
         */
        public ScanHealthReport(String reportId,
                                String type,
                                ScanHealthEvent event,
                                String failureEventId,
                                long durationMs,
                                int platformErrorCode) {
            this.type = type;
            this.reportId = reportId;
            this.event = event;
            this.failureEventId = failureEventId;
            this.durationMs = durationMs;
            this.platformErrorCode = platformErrorCode;
        }
    }
}
