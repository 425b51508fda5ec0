/*
 * Keeps the owner-thread state of a scan restart arbiter: whether scanning is demanded, which
 * attempt, command and generation are active, and which start, stop retry, restart-after-stop or
 * shutdown is waiting. Package-level static methods let other classes read and set selected
 * private fields and call private helpers, so the state stays in one instance. A structural config
 * change is parked in pendingStructuralConfig and passed to rebuildPolicies only once no start is
 * queued, the circuit is CLOSED, no physical barrier exists and the start gate and maintenance
 * budgets are empty. Clearing demand advances desiredGeneration, drops any queued start and
 * restart, and emits SCAN_DEMAND_ENDED only on the call that ends real demand.
 */
package com.calverex.sdk.blescan.reliability;

import com.calverex.sdk.blelib.search.reliability.ScanCircuitState;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.sdk.blelib.search.reliability.ScanLifecycle;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;

import unnamed.Tracer;

// This file holds the first of twelve parts of the class. It covers the constructor, the
// static accessors for its private state, and the helpers that apply pending configuration,
// check the owner thread, cancel pending work and clear demand. The members below are
// declared in the other parts and are used by the code here:
// private void dispatchPolicyEvent(ScanEventType type, ScanStartReason reason, long l, ScanFailureReason reason1)
// private void enqueueStart(PendingStart start)
// private void evaluateMaintenance(long l)
// private void handleAttemptEvent(ScanHealthEvent event)
// private boolean hasPhysicalBarrier()
// private static boolean isMaintenance(ScanStartReason reason)
// private void maybeCompleteShutdown()
// private static ScanStartReason normalizeFunctionalReason(ScanStartReason reason)
// private void onHealthyResult(long lastResultAt)
// private void performPendingStart()
// private static ScanStartReason permitEventReason(ScanRegistrationCircuit.ProbePermitKind kind)
// private void rebuildPolicies(ScanReliabilityConfig config)
// private void reconcilePolicyDisable(ScanReliabilityConfig config, ScanReliabilityConfig config1, ScanCircuitState state, long l)
// private void requestScanOnOwner(int desiredScanLevel)
// private void requestStopOnOwner()
// private void resetErrorRetryCounters()
// private void resetNoResultDue(long l)
// private void schedulePending(PendingStart pendingStart, long l)
public final class ScanRestartArbiter implements ScanHealthDispatcher.Listener {

    /**
     * Sink for health events. The constructor below supplies an implementation that forwards each
     * event to ScanHealthDispatcher.getInstance().
     */
    public interface EventPublisher {
        void dispatch(ScanHealthEvent event);
    }

    private final Driver driver;

    private final ScanReliabilityClock clock;

    private final ScanReliabilityScheduler scheduler;

    private final ScanJitterSource jitterSource;

    private final EventPublisher eventPublisher;

    /**
     * Created once with the arbiter and never replaced, unlike the policy objects below, which are
     * fields that can be reassigned.
     */
    private final StopFailureBackoff stopFailureBackoff = new StopFailureBackoff();

    /**
     * The active configuration. A structural replacement waits in pendingStructuralConfig instead
     * of being written here directly.
     */
    private ScanReliabilityConfig config;

    /**
     * canApplyStructuralConfig reads startGate, circuit and maintenanceBudget whenever a
     * structural config is pending. These must therefore be non-null by then.
     */
    private CallbackStartGate startGate;

    private ScanRegistrationCircuit circuit;

    private MaintenanceBudget maintenanceBudget;

    private NoResultBackoff noResultBackoff;

    /**
     * Starts true, as does bluetoothEnabled. Both are assumed favourable until told otherwise.
     */
    private boolean foreground = true;

    private boolean bluetoothEnabled = true;

    /**
     * clearDemandOnOwner reads the old value to decide whether SCAN_DEMAND_ENDED is dispatched,
     * then sets it false.
     */
    private boolean hasDemand;

    /**
     * Incremented on every clearDemandOnOwner call. For example, 7 becomes 8, so any value
     * captured before the clear no longer matches.
     */
    private long desiredGeneration;

    /**
     * Starts at Long.MIN_VALUE and is exposed through getAppliedConfigRevision.
     */
    private long appliedConfigRevision = Long.MIN_VALUE;

    /**
     * Integer.MIN_VALUE marks "no level" for the desired, active and command scan levels.
     * clearDemandOnOwner puts desiredScanLevel back to it.
     */
    private int desiredScanLevel = Integer.MIN_VALUE;

    private int activeScanLevel = Integer.MIN_VALUE;

    private int commandScanLevel = Integer.MIN_VALUE;

    /**
     * The active command, attempt, generation and start time all use -1 as their initial value, as
     * does lastResultAt.
     */
    private long activeCommandId = -1L;

    private long activeAttemptId = -1L;

    private long activeGeneration = -1L;

    private long activeStartedAt = -1L;

    private long lastResultAt = -1L;

    /**
     * Starts at Long.MAX_VALUE, a deadline that no elapsed-realtime reading reaches.
     */
    private long noResultDueAt = Long.MAX_VALUE;

    /**
     * Failure counts are kept separately for the runtime, rate-limit, internal-error and
     * already-started categories.
     */
    private int runtimeFailures;

    private int rateLimitFailures;

    private int internalErrorFailures;

    private int alreadyStartedFailures;

    /**
     * A start request waiting to run. While it is non-null, canApplyStructuralConfig refuses to
     * apply a pending config. cancelPendingStart clears it together with its task.
     */
    private PendingStart pendingStart;

    /**
     * Scheduler handle for pendingStart. cancelPendingTaskOnly cancels it and nulls it without
     * touching pendingStart.
     */
    private ScanReliabilityScheduler.Task pendingTask;

    /**
     * Handle of a scheduled stop retry. cancelStopRetry cancels it and nulls it.
     */
    private ScanReliabilityScheduler.Task stopRetryTask;

    /**
     * A start to run after a stop finishes. It blocks structural config while set, and
     * clearDemandOnOwner drops it.
     */
    private PendingStart restartAfterStop;

    private boolean startCommandInFlight;

    private boolean stopCommandInFlight;

    private boolean stopRequestedBeforeOwnership;

    private boolean stopFailedBarrier;

    private ScanReliabilityConfig.SessionVariant maintenanceBudgetSessionVariant;

    /**
     * The physical scan lifecycle starts IDLE.
     */
    private ScanLifecycle physicalLifecycle = ScanLifecycle.IDLE;

    private boolean shutdownRequested;

    private boolean shutdownCompleted;

    private Runnable shutdownCompletion;

    private boolean foregroundKnown;

    private boolean bluetoothCyclePendingRecovery;

    private long bluetoothReadyAt;

    private int knownLiveWrapperCount;

    /**
     * Config held back until canApplyStructuralConfig allows it. applyPendingConfigIfSafe takes it
     * and sets the field to null.
     */
    private ScanReliabilityConfig pendingStructuralConfig;

    /**
     * Convenience constructor. It delegates to the six-argument constructor with a publisher bound
     * to the shared dispatcher.
     */
    public ScanRestartArbiter(Driver driver, ScanReliabilityScheduler scheduler, ScanReliabilityClock clock,
            ScanJitterSource source, ScanReliabilityConfig config) {
        this(driver, scheduler, clock, source, config, new EventPublisher() {
            @Override
            public void dispatch(ScanHealthEvent event) {
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                // Each health event goes to the process-wide dispatcher instance, not to a
                // per-arbiter listener.
                ScanHealthDispatcher.getInstance().dispatch(event);
            }
        });
    }

    /**
     * These static setters write private fields directly and run no checks. Callers must keep the
     * related fields consistent themselves, for example pendingTask with pendingStart.
     */
    static void setPendingTask(ScanRestartArbiter arbiter, ScanReliabilityScheduler.Task task) {
        arbiter.pendingTask = task;
    }

    static void setRestartAfterStop(ScanRestartArbiter arbiter, PendingStart start) {
        arbiter.restartAfterStop = start;
    }

    static void setShutdownCompletion(ScanRestartArbiter arbiter, Runnable task) {
        arbiter.shutdownCompletion = task;
    }

    static void setShutdownRequested(ScanRestartArbiter arbiter, boolean value) {
        arbiter.shutdownRequested = value;
    }

    static void setStopCommandInFlight(ScanRestartArbiter arbiter, boolean value) {
        arbiter.stopCommandInFlight = value;
    }

    static void setStopRetryTask(ScanRestartArbiter arbiter, ScanReliabilityScheduler.Task task) {
        arbiter.stopRetryTask = task;
    }

    /**
     * Each static ...For method forwards to the private helper of the same base name on the given
     * arbiter, passing its arguments unchanged.
     */
    static void applyPendingConfigFor(ScanRestartArbiter arbiter, long now) {
        arbiter.applyPendingConfigIfSafe(now);
    }

    static boolean canApplyStructuralConfigFor(ScanRestartArbiter arbiter, long now) {
        return arbiter.canApplyStructuralConfig(now);
    }

    static void cancelPendingStartFor(ScanRestartArbiter arbiter) {
        arbiter.cancelPendingStart();
    }

    static void cancelPendingTaskOnlyFor(ScanRestartArbiter arbiter) {
        arbiter.cancelPendingTaskOnly();
    }

    static void clearDemandOnOwnerFor(ScanRestartArbiter arbiter) {
        arbiter.clearDemandOnOwner();
    }

    static void dispatchPolicyEventFor(ScanRestartArbiter arbiter, ScanEventType type,
            ScanStartReason reason, long at, ScanFailureReason failure) {
        arbiter.dispatchPolicyEvent(type, reason, at, failure);
    }

    static void enqueueStartFor(ScanRestartArbiter arbiter, PendingStart start) {
        arbiter.enqueueStart(start);
    }

    static void evaluateMaintenanceFor(ScanRestartArbiter arbiter, long now) {
        arbiter.evaluateMaintenance(now);
    }

    static void handleAttemptEventFor(ScanRestartArbiter arbiter, ScanHealthEvent event) {
        arbiter.handleAttemptEvent(event);
    }

    static boolean hasPhysicalBarrierFor(ScanRestartArbiter arbiter) {
        return arbiter.hasPhysicalBarrier();
    }

    static void maybeCompleteShutdownFor(ScanRestartArbiter arbiter) {
        arbiter.maybeCompleteShutdown();
    }

    static void onHealthyResultFor(ScanRestartArbiter arbiter, long at) {
        arbiter.onHealthyResult(at);
    }

    static void performPendingStartFor(ScanRestartArbiter arbiter) {
        arbiter.performPendingStart();
    }

    static void rebuildPoliciesFor(ScanRestartArbiter arbiter, ScanReliabilityConfig value) {
        arbiter.rebuildPolicies(value);
    }

    static void reconcilePolicyDisableFor(ScanRestartArbiter arbiter, ScanReliabilityConfig before, ScanReliabilityConfig after, ScanCircuitState state, long now) {
        arbiter.reconcilePolicyDisable(before, after, state, now);
    }

    static void requestScanOnOwnerFor(ScanRestartArbiter arbiter, int level) {
        arbiter.requestScanOnOwner(level);
    }

    static void requestStopOnOwnerFor(ScanRestartArbiter arbiter) {
        arbiter.requestStopOnOwner();
    }

    static void resetErrorRetryCountersFor(ScanRestartArbiter arbiter) {
        arbiter.resetErrorRetryCounters();
    }

    static void resetNoResultDueFor(ScanRestartArbiter arbiter, long time) {
        arbiter.resetNoResultDue(time);
    }

    static void schedulePendingFor(ScanRestartArbiter arbiter, PendingStart start, long now) {
        arbiter.schedulePending(start, now);
    }

    /**
     * Exposes the active generation, which starts at -1.
     */
    static long getActiveGeneration(ScanRestartArbiter arbiter) {
        return arbiter.activeGeneration;
    }

    /**
     * Static bridges to private static helpers; they need no arbiter instance.
     */
    static boolean isMaintenanceReason(ScanStartReason reason) {
        return isMaintenance(reason);
    }

    /**
     * Applies a parked structural config only when canApplyStructuralConfig allows it; otherwise
     * the config stays parked for a later call.
     */
    private void applyPendingConfigIfSafe(long now) {
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        if (canApplyStructuralConfig(now)) {
            // The field is read and then nulled before rebuildPolicies runs. Any check made during
            // the rebuild therefore sees nothing pending and does not start the same rebuild
            // again.
            ScanReliabilityConfig pending = pendingStructuralConfig;
            pendingStructuralConfig = null;
            rebuildPolicies(pending);
        }
    }

    /**
     * Returns normally only on the scheduler's owner thread. On any other thread it throws
     * IllegalStateException.
     */
    private void assertOwnerThread() {
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        // Ownership is decided entirely by scheduler.isOwnerThread(); the arbiter records no
        // thread itself.
        if (scheduler.isOwnerThread()) {
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            return;
        }
        // The exception is built here and thrown at the end of the method.
        IllegalStateException e = new IllegalStateException("scan arbiter state is owner-thread-only");
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        throw e;
    }

    /**
     * Read-only static accessors for private state and for private static reason mappings.
     */
    static long getAppliedConfigRevision(ScanRestartArbiter arbiter) {
        return arbiter.appliedConfigRevision;
    }

    static ScanStartReason normalizeFunctionalReasonFor(ScanStartReason reason) {
        return normalizeFunctionalReason(reason);
    }

    static boolean isBluetoothEnabled(ScanRestartArbiter arbiter) {
        return arbiter.bluetoothEnabled;
    }

    static ScanStartReason permitEventReasonFor(ScanRegistrationCircuit.ProbePermitKind kind) {
        return permitEventReason(kind);
    }

    /**
     * Every condition must hold. If nothing is pending, the result is false at once and circuit,
     * gate and budget are not queried. Example: a config is pending and there is no barrier, no
     * queued start and no restart, the circuit is CLOSED, but startGate.size(now) is 1. The result
     * is false and the config waits. All eight conditions must be met together.
     */
    private boolean canApplyStructuralConfig(long now) {
        // Gate, circuit and budget are read at the given time, so the same state can give
        // different answers at different now values.
        boolean ready = pendingStructuralConfig != null
                && !hasPhysicalBarrier()
                && pendingStart == null
                && restartAfterStop == null
                && circuit.getState(now) == ScanCircuitState.CLOSED
                && startGate.size(now) == 0
                && maintenanceBudget.generalUsage(now) == 0
                && maintenanceBudget.sessionUsage(now) == 0;
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        return ready;
    }

    /**
     * Cancels the scheduled task before forgetting the request, so neither a scheduled run nor the
     * stored start remains afterwards. Safe to call with nothing pending.
     */
    private void cancelPendingStart() {
        cancelPendingTaskOnly();
        pendingStart = null;
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
    }

    /**
     * Cancels and nulls pendingTask if one exists and does nothing otherwise, so repeated calls
     * are harmless. pendingStart is left in place.
     */
    private void cancelPendingTaskOnly() {
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        // The reference is nulled after cancel(), so a second call does not cancel the same task
        // again.
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    /**
     * Same cancel-then-null pattern as cancelPendingTaskOnly, applied to the stop retry task. It
     * does nothing when no retry is scheduled.
     */
    private void cancelStopRetry() {
        if (stopRetryTask != null) {
            stopRetryTask.cancel();
            stopRetryTask = null;
        }
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
    }

    /**
     * Ends scan demand. It drops queued and deferred starts and resets the desired level. It emits
     * SCAN_DEMAND_ENDED with reason UNKNOWN and failure NONE at the current elapsed time, but only
     * if demand was active. Example: with hasDemand true and desiredGeneration 7, the call sets
     * the generation to 8 and dispatches one event. A second call moves it to 9 and dispatches
     * nothing.
     */
    private void clearDemandOnOwner() {
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        // The old value must be captured before it is overwritten, because it alone decides
        // whether the event fires.
        boolean wasActive = hasDemand;
        hasDemand = false;
        // The generation advances even when there was no demand, so every clear changes it.
        desiredGeneration++;
        cancelPendingStart();
        // A restart waiting on a stop is discarded. Once demand ends, nothing restarts after that
        // stop completes.
        restartAfterStop = null;
        // The desired level goes back to the "no level" marker, so no earlier request's level
        // carries over.
        desiredScanLevel = Integer.MIN_VALUE;
        // Guarding on wasActive keeps repeated clears from emitting duplicate demand-ended events.
        if (wasActive) {
            dispatchPolicyEvent(ScanEventType.SCAN_DEMAND_ENDED,
                    ScanStartReason.UNKNOWN,
                    clock.elapsedRealtime(),
                    ScanFailureReason.NONE);
        }
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
    }

}
