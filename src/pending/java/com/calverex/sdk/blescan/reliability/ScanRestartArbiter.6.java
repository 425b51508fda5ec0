/*
 * Decides when a scan start command may go to the driver, and in what form. performPendingStart
 * takes the one pendingStart and runs it through a fixed chain of checks: generation and Bluetooth
 * state, the ready time, the maintenance policy, the physical barrier, the registration circuit,
 * the maintenance budget and the callback start gate. Each check can drop the start, hold it, park
 * it in restartAfterStop or reschedule it. The limiting permits are acquired only after every
 * check has passed, with the circuit probe permit taken last. A start that is accepted commits the
 * active* fields before the driver is called and rolls them back if the driver returns no command
 * id. rebuildPolicies replaces every policy object from a config, and reconcilePendingMaintenance
 * applies a changed maintenance policy to starts that are already queued.
 */
package com.calverex.sdk.blescan.reliability;
import com.calverex.sdk.blelib.search.reliability.ScanAttemptCommand;
import com.calverex.sdk.blelib.search.reliability.ScanCircuitState;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;

import unnamed.Tracer;

public final class ScanRestartArbiter implements ScanHealthDispatcher.Listener {
    /**
     * Receives every start command; a returned id of zero or less counts as a failed start.
     */
    private final Driver driver;
    private final ScanReliabilityClock clock;
    private ScanReliabilityConfig config;
    private CallbackStartGate startGate;
    private ScanRegistrationCircuit circuit;
    private MaintenanceBudget maintenanceBudget;
    private ScanReliabilityConfig.SessionVariant maintenanceBudgetSessionVariant;
    private NoResultBackoff noResultBackoff;

    private boolean foreground = true;
    private boolean foregroundKnown;
    private boolean bluetoothEnabled = true;
    private boolean bluetoothCyclePendingRecovery;
    private boolean hasDemand;
    private boolean shutdownRequested;

    private PendingStart pendingStart;
    private PendingStart restartAfterStop;
    /**
     * Integer.MIN_VALUE marks that no scan level is active or commanded.
     */
    private int activeScanLevel = Integer.MIN_VALUE;
    private int commandScanLevel = Integer.MIN_VALUE;
    /**
     * A value of -1 means no driver command is active.
     */
    private long activeCommandId = -1L;
    private long activeGeneration = -1L;
    private long activeStartedAt = -1L;
    /**
     * Long.MAX_VALUE means no no-result deadline is armed; rebuildPolicies resets it to this.
     */
    private long noResultDueAt = Long.MAX_VALUE;
    /**
     * A pending start is discarded when its generation differs from this value.
     */
    private long desiredGeneration;
    /**
     * Elapsed-realtime instant before which starts are pushed back to this time instead of
     * running.
     */
    private long bluetoothReadyAt;
    /**
     * Set to true just before the driver call and cleared if the call yields no command id.
     */
    private boolean startCommandInFlight;

    /**
     * Tries to turn pendingStart into a driver command. Any check that refuses either clears
     * pendingStart, leaves it in place without scheduling, or reschedules it for the time the
     * refusing policy names. Checks that only inspect run before the ones that acquire, so a
     * deferred start uses up no gate, budget or probe permit that an earlier check could have
     * spared.
     */
    private void performPendingStart() {
        PendingStart candidate = pendingStart;
        // A start is only worth keeping while there is demand, Bluetooth is on and it belongs to
        // the current generation; anything else is dropped, not deferred.
        if (candidate == null || !hasDemand || !bluetoothEnabled || candidate.generation != desiredGeneration) {
            pendingStart = null;
            return;
        }
        final long now = clock.elapsedRealtime();
        // For example, with bluetoothReadyAt at 5000 and now at 4200, the same candidate is
        // rescheduled for 5000 unchanged.
        if (now < bluetoothReadyAt) {
            schedulePending(candidate, bluetoothReadyAt);
            return;
        }

        // The maintenance policy may drop the start, reduce it to its non-maintenance reasons, or
        // turn it into a functional recovery, so the result replaces the candidate from here on.
        candidate = prunePendingByCurrentPolicy(candidate, now);
        if (candidate == null) {
            pendingStart = null;
            return;
        }
        pendingStart = candidate;
        // A maintenance start in the background with background maintenance disabled stays pending
        // but is not scheduled. It waits for a later call, such as reconcilePendingMaintenance or
        // a move to the foreground.
        if (isMaintenance(candidate.reason) && !foreground && !config.isBackgroundMaintenanceEnabled()) {
            pendingStart = candidate;
            return;
        }
        // While a physical barrier exists, the start is merged into restartAfterStop and a stop is
        // requested instead of a start being issued.
        if (hasPhysicalBarrier()) {
            restartAfterStop = merge(restartAfterStop, candidate);
            pendingStart = null;
            requestStopOnOwner();
            return;
        }

        PendingStart attempt = candidate;
        ScanRegistrationCircuit.ProbeDecision probeDecision = null;
        // When the circuit is enforced and OPEN, the probe is only inspected here. If it is
        // refused, the start is reported as deferred and retried at the next allowed probe time;
        // if it is allowed, the attempt is relabelled as a probe.
        ScanCircuitState circuitState = circuit.getState(now);
        if (config.isCircuitEnforced() && circuitState == ScanCircuitState.OPEN) {
            probeDecision = circuit.inspectProbe(now, hasDemand);
            if (!probeDecision.isAllowed()) {
                dispatchPolicyEvent(ScanEventType.START_DEFERRED, candidate.reason,
                        probeDecision.getNextAllowedElapsedMs(), circuit.getOpenReason());
                schedulePending(candidate, probeDecision.getNextAllowedElapsedMs());
                return;
            }
            attempt = candidate.asProbe(probeStartReason(probeDecision));
        } else if (config.isCircuitEnforced() && circuitState == ScanCircuitState.HALF_OPEN) {
            pendingStart = candidate;
            return;
        }

        // Inspects the budget without consuming it. disabled means the budget will never allow
        // this start, so the start is dropped; otherwise it is deferred until nextAllowedAt.
        final BudgetDecision budgetDecision = inspectBudget(attempt, now);
        if (!budgetDecision.allowed) {
            if (budgetDecision.disabled) {
                pendingStart = null;
            } else {
                dispatchPolicyEvent(ScanEventType.START_DEFERRED, candidate.reason,
                        budgetDecision.nextAllowedAt, ScanFailureReason.RATE_LIMITED);
                schedulePending(candidate.withBudgetDeferral(budgetDecision.nextAllowedAt),
                        budgetDecision.nextAllowedAt);
            }
            return;
        }

        // The gate decision is kept even when the gate is not enforced, because a successful start
        // later reports START_DEFERRED through wouldLimit when the gate would have limited it.
        final CallbackStartGate.Decision startGateDecision = startGate.inspect(now);
        if (config.isGateEnforced() && !startGateDecision.isAllowed()) {
            dispatchPolicyEvent(ScanEventType.START_DEFERRED, attempt.reason,
                    startGateDecision.getNextAllowedElapsedMs(), ScanFailureReason.RATE_LIMITED);
            schedulePending(candidate.withGateDeferral(startGateDecision.getNextAllowedElapsedMs()),
                    startGateDecision.getNextAllowedElapsedMs());
            return;
        }
        // The enforcement flag goes to tryAcquire, so an unenforced gate still records the start.
        // A refusal here reschedules the plain candidate, without the gate-deferral marker that
        // the inspect branch adds.
        final CallbackStartGate.Decision permit = startGate.tryAcquire(now, config.isGateEnforced());
        if (!permit.isAllowed()) {
            dispatchPolicyEvent(ScanEventType.START_DEFERRED, attempt.reason,
                    permit.getNextAllowedElapsedMs(), ScanFailureReason.RATE_LIMITED);
            schedulePending(candidate, permit.getNextAllowedElapsedMs());
            return;
        }
        // The budget is consumed only once the gate permit is held. A budget refusal at this point
        // reschedules the candidate after the gate permit has already been taken.
        final BudgetDecision consumedBudget = consumeBudget(attempt, now);
        if (!consumedBudget.allowed) {
            dispatchPolicyEvent(ScanEventType.START_DEFERRED, attempt.reason,
                    consumedBudget.nextAllowedAt, ScanFailureReason.RATE_LIMITED);
            schedulePending(candidate, consumedBudget.nextAllowedAt);
            return;
        }
        ScanRegistrationCircuit.ProbePermitKind permitKind =
                ScanRegistrationCircuit.ProbePermitKind.NONE;
        // The probe permit is acquired last and only on the OPEN path. Its reason replaces the one
        // from inspectProbe, and the command reports HALF_OPEN because the probe now holds the
        // circuit.
        if (probeDecision != null) {
            final ScanRegistrationCircuit.ProbeDecision circuitPermit =
                    circuit.tryAcquireProbe(now, hasDemand);
            if (!circuitPermit.isAllowed()) {
                schedulePending(candidate, circuitPermit.getNextAllowedElapsedMs());
                return;
            }
            attempt = candidate.asProbe(probeStartReason(circuitPermit));
            circuitState = ScanCircuitState.HALF_OPEN;
            permitKind = circuitPermit.getPermitKind();
        }

        // State is committed before the driver call so that anything triggered during startAttempt
        // sees the attempt as in flight. activeStartedAt is reset to -1 for the new attempt.
        pendingStart = null;
        startCommandInFlight = true;
        activeGeneration = attempt.generation;
        activeScanLevel = attempt.scanLevel;
        commandScanLevel = attempt.scanLevel;
        activeStartedAt = -1L;
        // A start that carries the no-result reason moves the backoff one step forward and rearms
        // noResultDueAt from now.
        if (attempt.includesNoResult) {
            noResultBackoff.advance();
            resetNoResultDue(now);
        }
        // Only a start that carries both maintenance reasons is reported to the driver as merged
        // maintenance.
        final boolean mergedMaintenance = attempt.includesNoResult && attempt.includesSessionRefresh;
        final ScanAttemptCommand.Builder command = ScanAttemptCommand.builder()
                .generation(attempt.generation)
                .scanLevel(attempt.scanLevel)
                .startReason(attempt.reason)
                .circuitState(circuitState)
                .foreground(foregroundKnown, foreground)
                .confirmation(attempt.confirmation, attempt.confirmationToken);
        long commandId = -1L;
        // A driver exception is treated the same as a returned id of zero or less.
        try {
            commandId = driver.startAttempt(command.build());
        } catch (RuntimeException ignored) {
            commandId = -1L;
        }
        // Rollback restores the idle sentinels. The failure is reported as INVARIANT_VIOLATION
        // with START_EXCEPTION and no retry time.
        if (commandId <= 0L) {
            startCommandInFlight = false;
            activeGeneration = -1L;
            activeCommandId = -1L;
            activeScanLevel = Integer.MIN_VALUE;
            commandScanLevel = Integer.MIN_VALUE;
            dispatchPolicyEvent(ScanEventType.INVARIANT_VIOLATION, attempt.reason,
                    Long.MAX_VALUE, ScanFailureReason.START_EXCEPTION);
            // If the circuit is HALF_OPEN, the failure is charged to the probe and the next probe
            // is scheduled. The probe permit change is reported only when a permit of a real kind
            // was taken.
            if (config.isCircuitEnforced()
                    && circuit.getState(now) == ScanCircuitState.HALF_OPEN) {
                circuit.onProbeFailure(now, ScanFailureReason.START_EXCEPTION);
                dispatchPolicyEvent(ScanEventType.CIRCUIT_STATE_CHANGED, attempt.reason,
                        circuit.getNextProbeAt(), circuit.getOpenReason());
                scheduleNextProbeIfRequired(circuit.getNextProbeAt());
                if (permitKind != ScanRegistrationCircuit.ProbePermitKind.NONE) {
                    dispatchPolicyEvent(ScanEventType.PROBE_PERMIT_CHANGED,
                            permitEventReason(permitKind), Long.MAX_VALUE,
                            ScanFailureReason.START_EXCEPTION);
                }
            } else if (hasDemand && !shutdownRequested) {
                scheduleErrorRestart(now + config.getInternalErrorRetryDelayMs(), false, -1L);
            }
            // Runs after the in-flight flag has been cleared, so a shutdown that was waiting on
            // this start can complete.
            maybeCompleteShutdown();
        } else {
            // The command id is recorded only on success; it marks the active command from here
            // on.
            activeCommandId = commandId;
            if (startGateDecision.wouldLimit()) {
                dispatchPolicyEvent(ScanEventType.START_DEFERRED, attempt.reason,
                        startGateDecision.getNextAllowedElapsedMs(), ScanFailureReason.RATE_LIMITED);
            }
            if (probeDecision != null) {
                if (permitKind != ScanRegistrationCircuit.ProbePermitKind.NONE) {
                    dispatchPolicyEvent(ScanEventType.PROBE_PERMIT_CHANGED,
                            permitEventReason(permitKind), Long.MAX_VALUE,
                            ScanFailureReason.NONE);
                }
                dispatchPolicyEvent(ScanEventType.CIRCUIT_STATE_CHANGED, attempt.reason, now,
                        ScanFailureReason.NONE);
            }
            if (mergedMaintenance) {
                driver.onMergedMaintenanceReasons(true, true);
                dispatchPolicyEvent(ScanEventType.MAINTENANCE_REASONS_MERGED, attempt.reason,
                        now, ScanFailureReason.NONE);
            }
        }
    }

    private static ScanStartReason permitEventReason(
            ScanRegistrationCircuit.ProbePermitKind kind) {
        return kind == ScanRegistrationCircuit.ProbePermitKind.FUNCTIONAL_RECOVERY
                ? ScanStartReason.PERMISSION_CHANGED
                : ScanStartReason.HALF_OPEN_BLUETOOTH_ON;
    }

    /**
     * Ranks start reasons: INITIAL, LEVEL_UPGRADE and PERMISSION_CHANGED rank 3, NO_RESULT and
     * SESSION_REFRESH rank 1, and any other reason ranks 2. For example, HALF_OPEN_COOLDOWN gets
     * 2, which is above SESSION_REFRESH.
     */
    private static int priority(ScanStartReason reason) {
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        if (reason == ScanStartReason.INITIAL
                || reason == ScanStartReason.LEVEL_UPGRADE
                || reason == ScanStartReason.PERMISSION_CHANGED) {
            return 3;
        }
        if (reason == ScanStartReason.NO_RESULT
                || reason == ScanStartReason.SESSION_REFRESH) {
            return 1;
        }
        return 2;
    }

    private static ScanStartReason probeStartReason(
            ScanRegistrationCircuit.ProbeDecision decision) {
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        if (decision.isFunctionalRecoveryPermit()) {
            return ScanStartReason.PERMISSION_CHANGED;
        }
        if (decision.isBluetoothOnPermit()) {
            return ScanStartReason.HALF_OPEN_BLUETOOTH_ON;
        }
        return ScanStartReason.HALF_OPEN_COOLDOWN;
    }

    /**
     * Returns the candidate cut down to what the current config allows, or null to drop it.
     * Whenever a start whose reason is purely maintenance would be dropped, a candidate with
     * restoreAfterStop becomes a functional recovery at now instead, so a scan stopped for it is
     * brought back.
     */
    private PendingStart prunePendingByCurrentPolicy(PendingStart candidate, long now) {
        // With maintenance disabled entirely, a maintenance-reason start is dropped or recovered.
        // Any other start only loses the no-result and session-refresh reasons merged into it.
        if (!config.isMaintenanceEnabled()) {
            if (isMaintenance(candidate.reason)) {
                PendingStart recovered = candidate.restoreAfterStop ? candidate.asFunctionalRecovery(now) : null;
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                return recovered;
            }
            PendingStart stripped = candidate.includesNoResult || candidate.includesSessionRefresh
                    ? candidate.withoutMaintenanceReasons()
                    : candidate;
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            return stripped;
        }
        // With no-result maintenance off, a start that is purely NO_RESULT is dropped or
        // recovered. A merged start loses only the no-result flag and goes on to the session
        // check.
        if (!config.isNoResultMaintenanceEnabled() && candidate.includesNoResult) {
            if (candidate.reason == ScanStartReason.NO_RESULT && !candidate.includesSessionRefresh) {
                PendingStart recovered = candidate.restoreAfterStop ? candidate.asFunctionalRecovery(now) : null;
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                return recovered;
            }
            candidate = candidate.withoutNoResultReason();
        }
        // A session refresh that is not yet due is handled the same way. For example, a NO_RESULT
        // start that also carries the session-refresh flag keeps its no-result part and loses only
        // the refresh.
        if (candidate.includesSessionRefresh && !isSessionDue(now)) {
            if (candidate.reason == ScanStartReason.SESSION_REFRESH && !candidate.includesNoResult) {
                PendingStart recovered = candidate.restoreAfterStop ? candidate.asFunctionalRecovery(now) : null;
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.record(0);
                Tracer.mark();
                Tracer.record(0);
                return recovered;
            }
            candidate = candidate.withoutSessionRefreshReason();
        }
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        return candidate;
    }

    /**
     * Writes the field directly; nothing is rescheduled or reconciled as a result.
     */
    static void setBluetoothCyclePendingRecovery(ScanRestartArbiter arbiter, boolean bluetoothCyclePendingRecovery) {
        arbiter.bluetoothCyclePendingRecovery = bluetoothCyclePendingRecovery;
    }

    /**
     * Writes the field directly. performPendingStart reads the new value on its next run and drops
     * the pending start if Bluetooth is off.
     */
    static void setBluetoothEnabled(ScanRestartArbiter arbiter, boolean bluetoothEnabled) {
        arbiter.bluetoothEnabled = bluetoothEnabled;
    }

    /**
     * Re-applies the current maintenance policy to the pending start and to the restart queued
     * behind a stop.
     */
    private void reconcilePendingMaintenance(long now) {
        // Only starts that carry a maintenance reason can be affected by a policy change, so all
        // others are left as they are.
        PendingStart candidate = pendingStart;
        if (candidate != null
                && (candidate.includesNoResult || candidate.includesSessionRefresh)) {
            final PendingStart filtered = prunePendingByCurrentPolicy(candidate, now);
            if (filtered == null) {
                cancelPendingStart();
            } else {
                pendingStart = filtered;
                // A start that survives is rescheduled at its earliest time, except background
                // maintenance with background maintenance disabled. That start stays pending
                // without scheduling, as performPendingStart would leave it.
                if (!isMaintenance(filtered.reason) || foreground
                        || config.isBackgroundMaintenanceEnabled()) {
                    schedulePending(filtered, filtered.earliestElapsedMs);
                }
            }
        }
        candidate = restartAfterStop;
        if (candidate != null
                && (candidate.includesNoResult || candidate.includesSessionRefresh)) {
            // The restart queued behind a stop is passed through asRestoreAfterStop before
            // pruning. The result, possibly null, replaces it without being scheduled, since it
            // waits on the stop.
            restartAfterStop = prunePendingByCurrentPolicy(candidate.asRestoreAfterStop(), now);
        }
    }

    /**
     * Builds every policy afresh from the config. This discards gate history, budget use, backoff
     * progress and circuit state, and disarms the no-result deadline. The session variant is
     * stored alongside so it is known which variant the budget was built from.
     */
    private void rebuildPolicies(ScanReliabilityConfig next) {
        Tracer.mark();
        startGate = new CallbackStartGate(
                next.getCallbackGateMaxStarts(), next.getCallbackGateWindowMs());
        maintenanceBudget = new MaintenanceBudget(next);
        maintenanceBudgetSessionVariant = next.getSessionVariant();
        noResultBackoff = new NoResultBackoff(
                next.getNoResultDelaysMs(), next.getNoResultJitterRatio());
        circuit = new ScanRegistrationCircuit(
                next.getCircuitEvidenceWindowMs(), next.getProbeDelaysMs());
        noResultDueAt = Long.MAX_VALUE;
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
    }

    /**
     * The result of inspecting or consuming the maintenance budget. disabled matters only when
     * allowed is false: it tells the caller to drop the start instead of deferring it until
     * nextAllowedAt.
     */
    public static final class BudgetDecision {
        final boolean allowed;
        final boolean disabled;
        final long nextAllowedAt;

        public BudgetDecision(boolean allowed, boolean disabled, long nextAllowedAt) {
            this.allowed = allowed;
            this.disabled = disabled;
            this.nextAllowedAt = nextAllowedAt;
        }

        /**
         * The time is 0 because an allowed decision carries no deferral.
         */
        public static BudgetDecision allowed() {
            return new BudgetDecision(true, false, 0L);
        }
    }
}
