/*
 * Decides when a BLE scan may start, restart or stop, and keeps the caller's wish to scan apart
 * from the scan attempt the driver actually holds. requestScanOnOwner records demand and a desired
 * level. It then queues a PendingStart, holds one in restartAfterStop while a stop is committed or
 * has failed, or asks for a level upgrade. requestStopOnOwner calls the driver only when a command
 * id is owned and no stop is in flight; otherwise it just marks the stop as wanted.
 * reconcilePolicyDisable undoes circuit, budget and gate effects when config switches those
 * policies off. releasePhysicalAttempt returns all physical-tracking fields to their idle
 * sentinels.
 */
package com.calverex.sdk.blescan.reliability;

import com.calverex.sdk.blelib.search.reliability.ScanCircuitState;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanLifecycle;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;

import unnamed.Tracer;

/**
 * 扫描重启仲裁器，决定何时允许恢复扫描
 */
public final class ScanRestartArbiter implements ScanHealthDispatcher.Listener {
    // Dependencies
    private final ScanReliabilityClock clock;
    /**
     * Target of stopActiveAttempt; a RuntimeException from it turns into a STOP_FAILED barrier
     * rather than reaching the caller.
     */
    private final Driver driver;
    /**
     * Passed to noResultBackoff.currentDelayMs each time the no-result deadline is recomputed.
     */
    private final ScanJitterSource jitterSource;

    // Config
    private ScanReliabilityConfig config;

    // Policy components
    private ScanRegistrationCircuit circuit;
    /**
     * Reset whenever fresh demand opens a new generation, so the first no-result deadline of a
     * session uses the backoff's starting delay.
     */
    private NoResultBackoff noResultBackoff;
    /**
     * Reset in releasePhysicalAttempt, the only place in the shown code that resets it.
     */
    private final StopFailureBackoff stopFailureBackoff = new StopFailureBackoff();

    // State
    private boolean hasDemand;
    /**
     * Once true, requestScanOnOwner returns before reading the clock or touching any state.
     */
    private boolean shutdownRequested;
    /**
     * Integer.MIN_VALUE means no level is recorded yet, so any real level compares greater. Fresh
     * demand replaces it; continuing demand only raises it.
     */
    private int desiredScanLevel = Integer.MIN_VALUE;
    /**
     * Compared with an incoming level while a physical attempt exists, to decide whether a
     * LEVEL_UPGRADE start is needed; cleared to MIN_VALUE on release.
     */
    private int activeScanLevel = Integer.MIN_VALUE;
    private int commandScanLevel = Integer.MIN_VALUE;
    /**
     * Raised before use, so each new PendingStart carries a number larger than any earlier one.
     * Starts that only re-enqueue keep the current value.
     */
    private long desiredGeneration;
    /**
     * -1 means no attempt is owned. Together with startCommandInFlight and a zero wrapper count,
     * it marks a start that was sent but not yet owned.
     */
    private long activeAttemptId = -1;
    private long activeGeneration = -1;
    /**
     * The single queued start; its flags (budgetDeferred, gateDeferred, confirmation) drive how
     * policy changes and circuit states treat it.
     */
    private PendingStart pendingStart;
    /**
     * Long.MAX_VALUE stands for no deadline; resetNoResultDue sets it to now plus the current
     * backoff delay.
     */
    private long noResultDueAt = Long.MAX_VALUE;

    // Physical resource tracking
    private boolean startCommandInFlight;
    /**
     * Set before the driver stop call; while true, further stop requests return at once.
     */
    private boolean stopCommandInFlight;
    /**
     * -1 means there is no command to stop, so a stop request is only remembered in
     * stopRequestedBeforeOwnership.
     */
    private long activeCommandId = -1;
    private int knownLiveWrapperCount;
    /**
     * Set when the driver's stop throws and cleared only by releasePhysicalAttempt. While it is
     * set and a retry task exists, stop requests are ignored.
     */
    private boolean stopFailedBarrier;
    /**
     * Records a stop that came before a command id existed. Fresh demand drops it again if no stop
     * was sent and none failed.
     */
    private boolean stopRequestedBeforeOwnership;
    /**
     * Moves to STOPPING before the driver call, to STOP_FAILED if that call throws, and back to
     * IDLE on release.
     */
    private ScanLifecycle physicalLifecycle = ScanLifecycle.IDLE;
    /**
     * Non-null together with stopFailedBarrier means a stop retry is already scheduled.
     */
    private ScanReliabilityScheduler.Task stopRetryTask;

    // Error retry counters
    private int alreadyStartedFailures;
    private int internalErrorFailures;
    private int runtimeFailures;
    private int rateLimitFailures;

    /**
     * A start held back while a stop is committed or has failed; merge folds repeated requests
     * into this one value instead of queueing several.
     */
    private PendingStart restartAfterStop;

    /**
     * Compares old and new config and removes the effects of policies that were switched off.
     * Order matters: pending maintenance is reconciled first, and the session is re-evaluated only
     * when the variant differs. Circuit handling and the budget and gate deferrals follow.
     */
    private void reconcilePolicyDisable(ScanReliabilityConfig oldConfig, ScanReliabilityConfig newConfig,
                                        ScanCircuitState circuitBefore, long nowElapsedMs) {
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        final boolean sessionChanged = oldConfig.getSessionVariant() != newConfig.getSessionVariant();
        reconcilePendingMaintenance(nowElapsedMs);
        if (sessionChanged) {
            evaluateSessionAfterConfigChange(nowElapsedMs);
        }

        // True only on an on-to-off transition, so a config that stays off does not reset the
        // circuit again.
        final boolean timingDisabled = oldConfig.isTimingPolicyEnabled() && !newConfig.isTimingPolicyEnabled();

        // The circuit stops blocking when it was enforced and either timing or enforcement is switched off
        final boolean releaseCircuit = oldConfig.isCircuitEnforced()
                && (timingDisabled || !newConfig.isCircuitEnforced())
                && (circuitBefore == ScanCircuitState.OPEN || circuitBefore == ScanCircuitState.HALF_OPEN);

        // Example: timing goes off while the circuit is OPEN, so the circuit is reset and a state
        // change is dispatched. If the circuit was enforced before, releaseCircuit is also true
        // and the blocked start is rescheduled.
        if (timingDisabled && circuitBefore != ScanCircuitState.CLOSED) {
            circuit.reset();
            dispatchPolicyEvent(ScanEventType.CIRCUIT_STATE_CHANGED, ScanStartReason.ERROR_RECOVERY, nowElapsedMs,
                    ScanFailureReason.NONE);
        }
        if (releaseCircuit) {
            releaseCircuitBlockedStart(nowElapsedMs);
        }
        // The reverse case: enforcement newly switched on, timing on, and the circuit already
        // OPEN. It cannot overlap the reset above, which needs timing to be switched off.
        if (!oldConfig.isCircuitEnforced() && newConfig.isCircuitEnforced() && newConfig.isTimingPolicyEnabled()
                && circuit.getState(nowElapsedMs) == ScanCircuitState.OPEN) {
            enforceShadowOpen(nowElapsedMs);
        }
        // With budget enforcement off, a start deferred by the budget is rebuilt without that
        // deferral and rescheduled at the earliest time the rebuilt start carries.
        if (oldConfig.isMaintenanceBudgetEnforced() && !newConfig.isMaintenanceBudgetEnforced()) {
            final PendingStart pending = pendingStart;
            if (pending != null && pending.budgetDeferred) {
                final PendingStart start = pending.withoutBudgetDeferral(nowElapsedMs);
                schedulePending(start, start.earliestElapsedMs);
            }
        }
        // Same as the budget case, for a start deferred by the gate.
        if (oldConfig.isGateEnforced() && !newConfig.isGateEnforced()) {
            final PendingStart pending = pendingStart;
            if (pending != null && pending.gateDeferred) {
                final PendingStart start = pending.withoutGateDeferral(nowElapsedMs);
                schedulePending(start, start.earliestElapsedMs);
            }
        }
    }

    /**
     * Acts only when there is demand and no physical barrier; otherwise it changes nothing. It
     * reuses the pending start with reason ERROR_RECOVERY, or builds a new one if none is queued.
     */
    private void releaseCircuitBlockedStart(final long nowElapsedMs) {
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        if (hasDemand && !hasPhysicalBarrier()) {
            final PendingStart pending = pendingStart;
            PendingStart start;

            if (pending == null) {
                // A new generation marks this recovery start as newer than any earlier start.
                final long gen = ++desiredGeneration;
                start = new PendingStart(gen, desiredScanLevel, ScanStartReason.ERROR_RECOVERY, nowElapsedMs,
                        false, -1);
            } else {
                start = pending.withReason(ScanStartReason.ERROR_RECOVERY);
                // A gate-deferred start keeps its earliest time while the gate is still enforced
                if (!start.gateDeferred || !config.isGateEnforced()) {
                    // Otherwise the start is pulled forward to now. Example: a pending earliest of
                    // now+30000 that is not gate-deferred becomes now, so recovery is not kept
                    // waiting.
                    start = start.withEarliest(nowElapsedMs);
                }
            }

            schedulePending(start, start.earliestElapsedMs);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            return;
        }
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
    }

    /**
     * Resets every physical-tracking field: ids to -1, levels to Integer.MIN_VALUE, lifecycle to
     * IDLE. Demand state (hasDemand, desiredGeneration, pendingStart, restartAfterStop) is left as
     * it is, so a caller can schedule the next start from it.
     */
    private void releasePhysicalAttempt() {
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        // The retry is cancelled before the barrier flags are cleared, so a scheduled stop retry
        // does not outlive the attempt it belonged to.
        cancelStopRetry();
        startCommandInFlight = false;
        stopCommandInFlight = false;
        stopFailedBarrier = false;
        stopRequestedBeforeOwnership = false;
        knownLiveWrapperCount = 0;
        physicalLifecycle = ScanLifecycle.IDLE;
        activeAttemptId = -1;
        activeGeneration = -1;
        activeCommandId = -1;
        activeScanLevel = Integer.MIN_VALUE;
        commandScanLevel = Integer.MIN_VALUE;
        stopFailureBackoff.reset();
    }

    /**
     * Records demand for scanLevel and picks one outcome. Fresh demand with a stop barrier defers
     * the start to restartAfterStop. Fresh demand without a barrier queues a new-generation start.
     * Continuing demand re-enqueues, upgrades the level or just re-evaluates maintenance.
     */
    private void requestScanOnOwner(final int scanLevel) {
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        if (shutdownRequested) {
            return;
        }

        // The clock is read once, so every deadline set in this call shares one timestamp; pending
        // config is applied before demand changes.
        final long nowElapsedMs = clock.elapsedRealtime();
        applyPendingConfigIfSafe(nowElapsedMs);
        final boolean previousDemand = hasDemand;
        hasDemand = true;

        // On fresh demand the level is replaced rather than maxed, and retry counters start from
        // zero.
        if (!previousDemand) {
            // Reset state
            desiredScanLevel = scanLevel;
            resetErrorRetryCounters();

            // The remembered stop was never sent and did not fail, so it is dropped and the start
            // logic below goes on.
            if (stopRequestedBeforeOwnership && !stopCommandInFlight && !stopFailedBarrier) {
                stopRequestedBeforeOwnership = false;
            } else if (isStopCommittedOrFailed()) {
                // Queue for after stop barrier
                desiredGeneration++;
                // The generation, backoff and deadline are prepared as for a normal start, but the
                // start is parked until the stop barrier clears.
                noResultBackoff.reset();
                resetNoResultDue(nowElapsedMs);
                restartAfterStop = merge(restartAfterStop, new PendingStart(
                    desiredGeneration, desiredScanLevel, ScanStartReason.INITIAL,
                    nowElapsedMs, false, -1));
                return;
            }
        } else if (scanLevel > desiredScanLevel) {
            desiredScanLevel = scanLevel;
        }

        // Fresh demand with nothing physical in the way opens a new generation and queues an
        // INITIAL start.
        if (!previousDemand && !hasPhysicalBarrier()) {
            // No physical resources blocking - try to start
            desiredGeneration++;
            noResultBackoff.reset();
            resetNoResultDue(nowElapsedMs);
            enqueueStart(new PendingStart(desiredGeneration, desiredScanLevel,
                ScanStartReason.INITIAL, nowElapsedMs, false, -1));
            return;
        }

        if (!hasPhysicalBarrier()) {
            // Check for suspect confirmation
            if (circuit.getState(nowElapsedMs) == ScanCircuitState.SUSPECT
                && pendingStart != null && pendingStart.confirmation) {
                // A confirmation start queued while the circuit is SUSPECT is kept as it is, and
                // only its level is refreshed, so the confirmation is not replaced.
                pendingStart = pendingStart.withScanLevel(desiredScanLevel);
                return;
            }
            // Re-enqueues at the current generation without raising it, since the demand is the
            // same session.
            enqueueStart(new PendingStart(desiredGeneration, desiredScanLevel,
                ScanStartReason.INITIAL, nowElapsedMs, false, -1));
            return;
        }

        // Physical resource already active
        if (scanLevel > activeScanLevel) {
            // Level upgrade needed
            desiredGeneration++;
            enqueueStart(new PendingStart(desiredGeneration, desiredScanLevel,
                ScanStartReason.LEVEL_UPGRADE, nowElapsedMs, false, -1));
            return;
        }

        // Same or lower level - just evaluate maintenance
        evaluateMaintenance(nowElapsedMs);
    }

    /**
     * A chain of guards picks the first case that applies. It waits on a scheduled retry, ignores
     * a duplicate, or remembers a stop that cannot be sent yet. Otherwise it releases at once when
     * nothing is physical, or sends the stop to the driver.
     */
    private void requestStopOnOwner() {
        // A failed stop already has a retry scheduled, so this request adds nothing.
        if (stopFailedBarrier && stopRetryTask != null) {
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            return;
        }

        // The pending retry is cancelled only when no stop has failed; with a failure barrier but
        // no task, the code goes on and tries the stop again.
        if (!stopFailedBarrier) {
            cancelStopRetry();
        }

        // A stop is already with the driver; a second one would be a duplicate.
        if (stopCommandInFlight) {
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            return;
        }

        // The start was sent but no attempt or wrapper is owned yet, so there is no id to stop;
        // the wish is recorded for when ownership arrives.
        if (startCommandInFlight && activeAttemptId == -1 && knownLiveWrapperCount == 0) {
            stopRequestedBeforeOwnership = true;
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            return;
        }

        // No command id exists to pass to the driver, so the stop is only recorded.
        if (activeCommandId == -1) {
            stopRequestedBeforeOwnership = true;
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.tick(0);
            Tracer.mark();
            return;
        }

        if (!hasPhysicalBarrier()) {
            // Nothing physical is held, so the barrier is treated as released without any driver
            // call.
            onStopBarrierReleased();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.tick(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.tick(0);
            return;
        }

        // Flags are set before the call so the state already reads STOPPING while the driver runs,
        // and a later stop request returns at the in-flight check.
        stopCommandInFlight = true;
        physicalLifecycle = ScanLifecycle.STOPPING;
        try {
            driver.stopActiveAttempt(activeCommandId);
        } catch (RuntimeException e) {
            stopCommandInFlight = false;
            stopFailedBarrier = true;
            physicalLifecycle = ScanLifecycle.STOP_FAILED;
            dispatchPolicyEvent(ScanEventType.INVARIANT_VIOLATION, ScanStartReason.ERROR_RECOVERY,
                    Long.MAX_VALUE, ScanFailureReason.STOP_EXCEPTION);
            scheduleStopRetry();
        }

        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
    }

    /**
     * Zeroes the four failure counters; requestScanOnOwner calls it on fresh demand, so failures
     * from an earlier session do not add up into the next one.
     */
    private void resetErrorRetryCounters() {
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.tick(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.tick(0);
        Tracer.mark();
        alreadyStartedFailures = 0;
        internalErrorFailures = 0;
        runtimeFailures = 0;
        rateLimitFailures = 0;
    }

    /**
     * Sets the deadline to now plus the backoff's current jittered delay. Example: now 10000 and a
     * delay of 5000 give 15000. Callers reset the backoff first, so this uses its starting delay.
     */
    private void resetNoResultDue(final long nowElapsedMs) {
        noResultDueAt = nowElapsedMs + noResultBackoff.currentDelayMs(jitterSource);
    }
}
