/*
 * Decides when a BLE scan may be started again, holding at most one queued start and merging new
 * start requests into it. It also keeps a start to replay once a stop has finished, the stop and
 * shutdown flags, and the state that backs off retries when scans return no results. Health events
 * arrive through the dispatcher listener. When the stop barrier is released, any pending config is
 * applied first, then the remembered restart is queued, and then shutdown may complete. The static
 * accessors give same-package code direct access to private state.
 */
package com.calverex.sdk.blescan.reliability;

import android.bluetooth.le.ScanCallback;

import com.calverex.sdk.blelib.search.reliability.ScanCircuitState;
import com.calverex.sdk.blelib.search.reliability.ScanConfidence;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanLifecycle;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;
import com.calverex.sdk.blelib.search.reliability.ScanTimingBucket;

import unnamed.Tracer;

public final class ScanRestartArbiter implements ScanHealthDispatcher.Listener {
    /**
     * Not final, so it can be swapped when a pending config is applied; onStopBarrierReleased
     * reads its restart settle time.
     */
    private  ScanReliabilityConfig config;
    /**
     * A restart remembered across a stop is replayed only when its generation equals this value,
     * so restarts left over from older demand are dropped.
     */
    private long desiredGeneration;
    private boolean hasDemand;
    /**
     * Stays at Long.MIN_VALUE until setAppliedConfigRevision stores a revision.
     */
    private long appliedConfigRevision = Long.MIN_VALUE;
    /**
     * A one-shot flag: the next recovered attempt clears it and also resets the no-result backoff
     * and due time.
     */
    private boolean bluetoothCyclePendingRecovery;
    /**
     * -1 means no healthy result has been recorded; onHealthyResult sets it to the result's
     * elapsed time.
     */
    private long lastResultAt = -1L;
    private ScanRegistrationCircuit circuit;
    private NoResultBackoff noResultBackoff;
    /**
     * The single queued start; further requests are folded into it by merge instead of being
     * queued beside it.
     */
    private PendingStart pendingStart;
    private ScanReliabilityConfig pendingStructuralConfig;
    /**
     * A start held back while a stop is in progress; it is taken once on barrier release, and
     * shutdown completion sets it to null.
     */
    private PendingStart restartAfterStop;
    /**
     * STOPPING and STOP_FAILED count as a committed stop in isStopCommittedOrFailed.
     */
    private ScanLifecycle physicalLifecycle = ScanLifecycle.IDLE;
    private boolean shutdownRequested;
    private boolean shutdownCompleted;
    /**
     * Set to null before it runs, so each completion callback runs at most once.
     */
    private Runnable shutdownCompletion;
    private boolean stopCommandInFlight;
    private boolean stopFailedBarrier;
    private final ScanReliabilityClock clock;
    /**
     * May be null; jittered then returns the nominal delay unchanged.
     */
    private final ScanJitterSource jitterSource;

    /**
     * Combines two queued starts. A confirmation start never moves earlier than its own
     * earliest time; the deferred "ungated"/"unbudgeted" times fall back to the merged
     * earliest time when neither start was deferred.
     */
    private static PendingStart merge(PendingStart first, PendingStart second) {
        // With nothing queued, the incoming start is kept exactly as given, with no field
        // recomputed.
        if (first == null) {
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            return second;
        }
        // The reason comes from the start whose priority value is higher, and a tie keeps first;
        // for example, priorities 2 and 5 take the reason from the start with 5.
        int firstPriority = priority(first.reason);
        PendingStart preferred = priority(second.reason) <= firstPriority ? first : second;

        // The earlier time wins unless a confirmation start would be pulled earlier: first
        // confirmation at 1000 and second plain at 400 gives 1000, and with both plain it gives
        // 400.
        long earliest = Math.min(first.earliestElapsedMs, second.earliestElapsedMs);
        if (first.confirmation) {
            earliest = Math.max(earliest, first.earliestElapsedMs);
        }
        if (second.confirmation) {
            earliest = Math.max(earliest, second.earliestElapsedMs);
        }

        boolean gateDeferred = first.gateDeferred || second.gateDeferred;
        // A start that was not gate-deferred contributes its ordinary earliest time in place of an
        // ungated one.
        long firstUngated = first.gateDeferred ? first.ungatedEarliestElapsedMs : first.earliestElapsedMs;
        long secondUngated = second.gateDeferred ? second.ungatedEarliestElapsedMs : second.earliestElapsedMs;
        long ungated = Math.min(firstUngated, secondUngated);
        if (first.confirmation) {
            ungated = Math.max(ungated, firstUngated);
        }
        if (second.confirmation) {
            ungated = Math.max(ungated, secondUngated);
        }
        if (!gateDeferred) {
            ungated = earliest;
        }

        boolean budgetDeferred = first.budgetDeferred || second.budgetDeferred;
        long firstUnbudgeted = first.budgetDeferred
                ? first.unbudgetedEarliestElapsedMs
                : first.earliestElapsedMs;
        long secondUnbudgeted = second.budgetDeferred
                ? second.unbudgetedEarliestElapsedMs
                : second.earliestElapsedMs;
        long unbudgeted = Math.min(firstUnbudgeted, secondUnbudgeted);
        if (first.confirmation) {
            unbudgeted = Math.max(unbudgeted, firstUnbudgeted);
        }
        if (second.confirmation) {
            unbudgeted = Math.max(unbudgeted, secondUnbudgeted);
        }
        if (!budgetDeferred) {
            unbudgeted = earliest;
        }

        // Generation and scan level take the larger value, and the flags combine with OR. The
        // token comes from second only when second is a confirmation, otherwise from first,
        // whatever first holds.
        PendingStart merged = new PendingStart(
                Math.max(first.generation, second.generation),
                Math.max(first.scanLevel, second.scanLevel),
                preferred.reason,
                earliest,
                first.confirmation || second.confirmation,
                second.confirmation ? second.confirmationToken : first.confirmationToken,
                first.includesNoResult || second.includesNoResult,
                first.includesSessionRefresh || second.includesSessionRefresh,
                gateDeferred,
                ungated,
                budgetDeferred,
                unbudgeted,
                first.restoreAfterStop || second.restoreAfterStop);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        return merged;
    }

    /**
     * True as soon as a stop has been sent, has failed, or the lifecycle shows stopping or
     * stop-failed.
     */
    private boolean isStopCommittedOrFailed() {
        return stopCommandInFlight || stopFailedBarrier
                || physicalLifecycle == ScanLifecycle.STOPPING
                || physicalLifecycle == ScanLifecycle.STOP_FAILED;
    }

    /**
     * Runs the shutdown steps once, and only after shutdown has been requested and no physical
     * barrier remains.
     */
    private void maybeCompleteShutdown() {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        // Returns early when shutdown was never requested, has already completed, or a physical
        // barrier still blocks it; a later call finishes the work.
        if (!shutdownRequested || shutdownCompleted || hasPhysicalBarrier()) {
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            return;
        }
        // Queued work is cleared first, so any start queued just before this call, including one
        // from onStopBarrierReleased, never runs after shutdown.
        cancelPendingStart();
        restartAfterStop = null;
        cancelStopRetry();
        // Set before the callback runs, so a call back into this method from the callback returns
        // early.
        shutdownCompleted = true;
        Runnable completion = shutdownCompletion;
        shutdownCompletion = null;
        if (completion != null) {
            completion.run();
        }
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
    }

    /**
     * Turns a scan callback error code and its timing bucket into a failure reason.
     */
    private static ScanFailureReason mapFailureReason(int errorCode, ScanTimingBucket bucket) {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        // This bucket overrides any error code.
        if (bucket == ScanTimingBucket.RUNTIME_SCAN_MANAGER_ERROR) {
            return ScanFailureReason.RUNTIME_SCAN_MANAGER_ERROR;
        }
        switch (errorCode) {
            case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                return ScanFailureReason.ALREADY_STARTED;
            case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                // Registration failure is split by how fast it came back; any other bucket gives
                // UNKNOWN.
                if (bucket == ScanTimingBucket.FAST_REJECT_LIKE) {
                    return ScanFailureReason.REGISTRATION_REJECTED;
                }
                if (bucket == ScanTimingBucket.TIMEOUT_LIKE) {
                    return ScanFailureReason.REGISTRATION_TIMEOUT;
                }
                return ScanFailureReason.UNKNOWN;
            case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                return ScanFailureReason.INTERNAL_ERROR;
            case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                return ScanFailureReason.FEATURE_UNSUPPORTED;
            // Raw codes 5 and 6 have no named constant here and are matched by value.
            case 5:
                return ScanFailureReason.RESOURCE_EXHAUSTED;
            case 6:
                return ScanFailureReason.RATE_LIMITED;
            default:
                return ScanFailureReason.UNKNOWN;
        }
    }

    /**
     * Only LEVEL_UPGRADE and PERMISSION_CHANGED keep their reason; every other value, null
     * included, becomes ERROR_RECOVERY.
     */
    private static ScanStartReason normalizeFunctionalReason(ScanStartReason reason) {
        if (reason == ScanStartReason.LEVEL_UPGRADE
                || reason == ScanStartReason.PERMISSION_CHANGED) {
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            return reason;
        }
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        return ScanStartReason.ERROR_RECOVERY;
    }

    /**
     * Reads the circuit state before onRecovery so it can tell whether recovery moved it out of
     * CLOSED-or-not; the event is sent whenever the prior state was anything other than CLOSED.
     */
    private void onAttemptRecovered(ScanConfidence confidence) {
        long now = clock.elapsedRealtime();
        ScanCircuitState priorState = circuit.getState(now);
        circuit.onRecovery(confidence);
        if (priorState != ScanCircuitState.CLOSED) {
            dispatchPolicyEvent(ScanEventType.CIRCUIT_STATE_CHANGED,
                    ScanStartReason.ERROR_RECOVERY, clock.elapsedRealtime(),
                    ScanFailureReason.NONE, confidence);
        }
        // Error retry counters are reset on every recovery, whatever the prior circuit state.
        resetErrorRetryCounters();
        // Only a recovery after a Bluetooth cycle also restarts the no-result timing, measured
        // from this moment.
        if (bluetoothCyclePendingRecovery) {
            bluetoothCyclePendingRecovery = false;
            noResultBackoff.reset();
            resetNoResultDue(clock.elapsedRealtime());
        }
    }

    /**
     * Each healthy result pushes the no-result due time forward from that result's time and drops
     * any accumulated backoff.
     */
    private void onHealthyResult(long elapsedMs) {
        lastResultAt = elapsedMs;
        noResultBackoff.reset();
        resetNoResultDue(elapsedMs);
    }

    /**
     * The package-private static accessors take the arbiter as an argument. They read its fields
     * directly, and setAppliedConfigRevision writes one.
     */
    static ScanReliabilityConfig getPendingStructuralConfig(ScanRestartArbiter arbiter) {
        return arbiter.pendingStructuralConfig;
    }

    static NoResultBackoff getNoResultBackoff(ScanRestartArbiter arbiter) {
        return arbiter.noResultBackoff;
    }

    static boolean isShutdownRequested(ScanRestartArbiter arbiter) {
        return arbiter.shutdownRequested;
    }

    static PendingStart getPendingStart(ScanRestartArbiter arbiter) {
        return arbiter.pendingStart;
    }

    static boolean isShutdownCompleted(ScanRestartArbiter arbiter) {
        return arbiter.shutdownCompleted;
    }

    static void setAppliedConfigRevision(ScanRestartArbiter arbiter, long revision) {
        arbiter.appliedConfigRevision = revision;
    }

    static boolean isStopFailedBarrier(ScanRestartArbiter arbiter) {
        return arbiter.stopFailedBarrier;
    }

    /**
     * Scales the delay by a factor between 1 - amplitude and 1 + amplitude: nominal 1000,
     * amplitude 0.2 and unit 0.5 give round(1000 × 1.1) = 1100.
     */
    private long jittered(long nominalMs, double amplitude) {
        if (jitterSource == null || amplitude == 0d) {
            return nominalMs;
        }
        // The source's value is clamped to [-1, 1], so an out-of-range sample cannot widen the
        // spread past the amplitude.
        double unit = Math.max(-1d, Math.min(1d, jitterSource.nextUnit()));
        // Floored at zero: amplitude 1.5 with unit -1 gives 1000 × (-0.5) = -500, which becomes 0.
        return Math.max(0L, Math.round(nominalMs * (1d + amplitude * unit)));
    }

    /**
     * Called when a stop no longer blocks; the order matters, because config is applied before the
     * restore reads its settle time.
     */
    private void onStopBarrierReleased() {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        long now = clock.elapsedRealtime();
        applyPendingConfigIfSafe(now);
        // The remembered restart is taken and cleared together, so it is replayed at most once
        // even if demand is gone.
        PendingStart restore = restartAfterStop;
        restartAfterStop = null;
        // The restart is dropped when demand has ended or a newer generation has been requested
        // since it was saved.
        if (hasDemand && restore != null && restore.generation == desiredGeneration) {
            // The restart waits at least the settle time after now: now 10000, settle 500 and
            // saved earliest 9000 give 10500, while a saved 12000 stays at 12000.
            enqueueStart(restore.asRestoreAfterStop().withEarliest(
                    Math.max(restore.earliestElapsedMs, now + config.getRestartSettleMs())));
        }
        // Checked last, because completing shutdown cancels the start just queued.
        maybeCompleteShutdown();
    }
}
