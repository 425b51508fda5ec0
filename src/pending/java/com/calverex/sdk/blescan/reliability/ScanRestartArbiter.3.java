/*
 * Tracks the desired BLE scan against the physical scan attempt and decides when to queue a fresh
 * start. Maintenance checks raise desiredGeneration and queue a PendingStart when a no-result
 * deadline or a foreground session interval has passed, unless an enforced circuit is open or
 * half-open. Attempt events are screened by command id, staleness, attempt id and generation.
 * Those that pass update physicalLifecycle, the in-flight flags and the stop barriers that gate
 * restartAfterStop.
 */
package com.calverex.sdk.blescan.reliability;

import com.calverex.sdk.blelib.search.reliability.ScanCircuitState;
import com.calverex.sdk.blelib.search.reliability.ScanConfidence;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.sdk.blelib.search.reliability.ScanLifecycle;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;

public final class ScanRestartArbiter implements ScanHealthDispatcher.Listener {
    private final ScanReliabilityClock clock;
    private ScanReliabilityConfig config;

    private ScanRegistrationCircuit circuit;
    private boolean foreground = true;
    private boolean hasDemand;
    /**
     * Integer.MIN_VALUE means no level has been recorded; this value is copied into every start
     * that maintenance queues.
     */
    private int desiredScanLevel = Integer.MIN_VALUE;
    /**
     * Raised before each queued start, so every PendingStart carries a newer generation than any
     * earlier one.
     */
    private long desiredGeneration;

    private int activeScanLevel = Integer.MIN_VALUE;
    private int commandScanLevel = Integer.MIN_VALUE;

    /**
     * The value -1 means no attempt is owned; while activeCommandId is -1, every attempt event is
     * dropped.
     */
    private long activeAttemptId = -1L;
    private long activeGeneration = -1L;
    private long activeCommandId = -1L;
    private long activeStartedAt = -1L;

    private boolean startCommandInFlight;
    private boolean stopCommandInFlight;
    private boolean stopFailedBarrier;
    /**
     * Records a stop that arrived before ATTEMPT_STARTING gave this arbiter ownership. It is
     * forwarded once ownership arrives and cleared if the start fails.
     */
    private boolean stopRequestedBeforeOwnership;
    private PendingStart restartAfterStop;
    /**
     * Taken from the latest attempt event, with negatives clamped to 0; ATTEMPT_START_BLOCKED
     * forces it to 0.
     */
    private int knownLiveWrapperCount;

    /**
     * Long.MAX_VALUE keeps the no-result check from firing until resetNoResultDue sets a real
     * deadline.
     */
    private long noResultDueAt = Long.MAX_VALUE;

    private ScanLifecycle physicalLifecycle = ScanLifecycle.IDLE;

    private void evaluateMaintenance(long now) {
        if (!config.isMaintenanceEnabled()) {
            return;
        }
        ScanCircuitState state = circuit.getState(now);
        // Without demand nothing restarts; with circuit enforcement on, an OPEN or HALF_OPEN
        // circuit also holds restarts back.
        if (!hasDemand ||
                config.isCircuitEnforced() && (state == ScanCircuitState.OPEN
                        || state == ScanCircuitState.HALF_OPEN)) {
            return;
        }
        boolean noResultDue = config.isNoResultMaintenanceEnabled()
                && now >= noResultDueAt;
        long intervalMs = config.getSessionVariant().getIntervalMs();
        // Needs a positive interval, foreground, and a recorded start; for example, with an
        // interval of 30000 and a start at 10000 it is due once now reaches 40000.
        boolean sessionDue = intervalMs > 0L
                && foreground
                && activeStartedAt >= 0L
                && now - activeStartedAt >= intervalMs;
        if (noResultDue || sessionDue) {
            // When both conditions hold, the reason is SESSION_REFRESH, but both flags are still
            // passed on.
            desiredGeneration++;
            enqueueStart(new PendingStart(
                    desiredGeneration,
                    desiredScanLevel,
                    sessionDue ? ScanStartReason.SESSION_REFRESH : ScanStartReason.NO_RESULT,
                    now,
                    false,
                    -1L,
                    noResultDue,
                    sessionDue));
        }
    }

    private void evaluateSessionAfterConfigChange(long now) {
        // Cheap flags are checked before the circuit; a refresh here needs a live physical barrier
        // as well as a due session.
        if (!config.isMaintenanceEnabled()
                || !foreground
                || !hasDemand
                || !hasPhysicalBarrier()
                || !isSessionDue(now)) {
            return;
        }
        ScanCircuitState state = circuit.getState(now);
        if (config.isCircuitEnforced() && (state == ScanCircuitState.OPEN
                || state == ScanCircuitState.HALF_OPEN)) {
            return;
        }
        desiredGeneration++;
        enqueueStart(new PendingStart(
                desiredGeneration,
                desiredScanLevel,
                ScanStartReason.SESSION_REFRESH,
                now,
                false,
                -1L));
    }

    // Static accessors for this arbiter's state.
    static ScanReliabilityConfig configOf(ScanRestartArbiter arbiter) {
        return arbiter.config;
    }

    static long desiredGenerationOf(ScanRestartArbiter arbiter) {
        return arbiter.desiredGeneration;
    }

    static int desiredScanLevelOf(ScanRestartArbiter arbiter) {
        return arbiter.desiredScanLevel;
    }

    private void handleAttemptEvent(ScanHealthEvent event) {
        ScanEventType type = event.getEventType();
        // Attempt events count only for the command currently owned; anything else stops here.
        if (isAttemptEvent(type)
                && (activeCommandId == -1L || event.getCommandId() != activeCommandId)) {
            return;
        }
        // A Bluetooth-off clear skips the staleness and generation checks and always frees the
        // attempt and the stop barrier.
        if (type == ScanEventType.ATTEMPT_CLEARED_BY_BLUETOOTH_OFF) {
            releasePhysicalAttempt();
            onStopBarrierReleased();
            return;
        }
        if (event.isStale()) {
            return;
        }
        // Stop results for another attempt are ignored.
        if ((type == ScanEventType.ATTEMPT_STOPPED
                || type == ScanEventType.ATTEMPT_STOP_FAILED)
                && activeAttemptId >= 0L
                && event.getAttemptId() >= 0L
                && event.getAttemptId() != activeAttemptId) {
            return;
        }
        // Stop results are exempt from the generation check because the attempt-id check above
        // already matched them.
        if (event.getGeneration() >= 0L
                && activeGeneration >= 0L
                && event.getGeneration() != activeGeneration
                && type != ScanEventType.ATTEMPT_STOPPED
                && type != ScanEventType.ATTEMPT_STOP_FAILED) {
            return;
        }
        // Non-attempt events that got past the filters above are not handled any further here.
        if (!isAttemptEvent(type)) {
            return;
        }
        // A violation with no owned attempt has nothing to act on.
        if (type == ScanEventType.INVARIANT_VIOLATION
                && activeAttemptId == -1L) {
            return;
        }
        knownLiveWrapperCount = type == ScanEventType.ATTEMPT_START_BLOCKED
                ? 0 : Math.max(0, event.getKnownLiveWrapperCount());
        switch (type) {
            case ATTEMPT_STARTING:
                startCommandInFlight = false;
                physicalLifecycle = ScanLifecycle.STARTING;
                activeAttemptId = event.getAttemptId();
                activeGeneration = event.getGeneration();
                // The event's own timestamp is preferred and the clock is the fallback; this start
                // time also resets the no-result deadline.
                activeStartedAt = event.getEventElapsedMs() >= 0L
                        ? event.getEventElapsedMs()
                        : clock.elapsedRealtime();
                resetNoResultDue(activeStartedAt);
                // The commanded level becomes active only once the attempt reports that it is
                // starting.
                activeScanLevel = commandScanLevel;
                if (stopRequestedBeforeOwnership) {
                    stopRequestedBeforeOwnership = false;
                    requestStopOnOwner();
                }
                break;
            case ATTEMPT_START_BLOCKED:
                startCommandInFlight = false;
                // A blocked start does not overwrite the lifecycle while a stop command is still
                // pending.
                if (!stopCommandInFlight) {
                    physicalLifecycle = ScanLifecycle.STARTING;
                }
                break;
            case ATTEMPT_STARTED_UNCONFIRMED:
                startCommandInFlight = false;
                physicalLifecycle = ScanLifecycle.ACTIVE_ASSUMED;
                onAttemptRecovered(ScanConfidence.PROVISIONAL);
                break;
            case ATTEMPT_HEALTHY:
                startCommandInFlight = false;
                physicalLifecycle = ScanLifecycle.ACTIVE_CONFIRMED;
                onAttemptRecovered(ScanConfidence.CONFIRMED);
                onHealthyResult(event.getEventElapsedMs());
                break;
            case ATTEMPT_START_FAILED:
            case ATTEMPT_FAILED_UNCONFIRMED:
                startCommandInFlight = false;
                stopRequestedBeforeOwnership = false;
                // Zero live wrappers means the attempt is fully gone; otherwise the wrappers still
                // need stopping, so a stop is marked in flight.
                if (knownLiveWrapperCount == 0) {
                    physicalLifecycle = ScanLifecycle.IDLE;
                    activeAttemptId = -1L;
                } else {
                    physicalLifecycle = ScanLifecycle.STOPPING;
                    stopCommandInFlight = true;
                }
                handleAttemptFailure(event);
                // A queued restart is released only when nothing is left alive.
                if (knownLiveWrapperCount == 0 && restartAfterStop != null) {
                    onStopBarrierReleased();
                }
                break;
            case ATTEMPT_STOPPED:
                // Circuit state is read before the release, so a stop that arrives during a
                // half-open probe aborts that probe.
                boolean halfOpenProbe = circuit.getState(clock.elapsedRealtime())
                        == ScanCircuitState.HALF_OPEN;
                releasePhysicalAttempt();
                if (halfOpenProbe) {
                    circuit.onProbeAborted(clock.elapsedRealtime());
                    dispatchPolicyEvent(ScanEventType.CIRCUIT_STATE_CHANGED,
                            event.getStartReason(), circuit.getNextProbeAt(),
                            circuit.getOpenReason());
                }
                onStopBarrierReleased();
                break;
            case ATTEMPT_STOP_FAILED:
                stopCommandInFlight = false;
                // The barrier stays raised until a retried stop succeeds through
                // scheduleStopRetry.
                stopFailedBarrier = true;
                physicalLifecycle = ScanLifecycle.STOP_FAILED;
                scheduleStopRetry();
                break;
            case INVARIANT_VIOLATION:
                // A stop is forced only when wrappers are known to be live.
                if (knownLiveWrapperCount > 0) {
                    stopFailedBarrier = true;
                    requestStopOnOwner();
                }
                break;
            default:
                break;
        }
    }
}
