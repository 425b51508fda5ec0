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

import android.bluetooth.le.ScanCallback;

import com.calverex.sdk.blelib.BleBizDelegateManager;
import com.calverex.sdk.blelib.search.le.ScanState;
import com.calverex.sdk.blelib.search.reliability.ScanAttemptCommand;
import com.calverex.sdk.blelib.search.reliability.ScanChannel;
import com.calverex.sdk.blelib.search.reliability.ScanCircuitState;
import com.calverex.sdk.blelib.search.reliability.ScanConfidence;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;
import com.calverex.sdk.blelib.search.reliability.ScanLifecycle;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;
import com.calverex.sdk.blelib.search.reliability.ScanSuggestedAction;
import com.calverex.sdk.blelib.search.reliability.ScanTimingBucket;

import unnamed.Tracer;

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

    /*
     * Arbitrates scan restarts by merging candidate starts into one pending start, then doing one of
     * three things with it: scheduling it at its earliest time, parking it until a stop completes when
     * a physical barrier is up, or holding it back when background maintenance is off. Maintenance
     * starts are charged against a maintenance budget, whose per-reason answers are folded into one
     * BudgetDecision. Error retries are timed from configured delays chosen by error code, and
     * half-open probe starts are gated by a registration circuit. The fields carry no locking;
     * enqueueConfig moves its work onto the owner through runOnOwner before it reads or writes them.
     */
    /**
     * Combined answer for one start request: whether it may run, whether the budget is disabled
     * outright, and, when denied but not disabled, the elapsed time at which it may next run.
     */
    public static final class BudgetDecision {
        final boolean allowed;
        final boolean disabled;
        /**
         * Long.MAX_VALUE when no present budget decision can ever allow again; 0 for an allowed
         * decision.
         */
        final long nextAllowedAt;

        public BudgetDecision(boolean allowed, boolean disabled, long nextAllowedAt) {
            this.allowed = allowed;
            this.disabled = disabled;
            this.nextAllowedAt = nextAllowedAt;
        }

        /**
         * Builds a new instance on each call rather than sharing one, always with nextAllowedAt 0.
         */
        public static BudgetDecision allowed() {
            return new BudgetDecision(true, false, 0L);
        }
    }

    /**
     * Charges a start against the maintenance budget, but only when enforcement is on and the
     * start's reason is maintenance. Each component the start includes (no-result and session
     * refresh) asks the budget for its own reason, and combineBudgetDecisions folds the answers
     * together.
     */
    private BudgetDecision consumeBudget(PendingStart start, long elapsedMs) {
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
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        // Starts that are not maintenance, or any start while enforcement is off, run free and
        // never touch maintenanceBudget.
        if (!config.isMaintenanceBudgetEnforced() || !isMaintenance(start.reason)) {
            return BudgetDecision.allowed();
        } else if (!start.includesSessionRefresh || maintenanceBudgetSessionVariant == config.getSessionVariant()) {
            // Arguments are evaluated left to right, so the NO_RESULT request reaches the budget
            // before the SESSION_REFRESH one. Both are asked even if the first is denied, and a
            // component the start lacks passes null.
            return combineBudgetDecisions(
                    start.includesNoResult ? maintenanceBudget.tryAcquire(ScanStartReason.NO_RESULT, elapsedMs) : null,
                    start.includesSessionRefresh ? maintenanceBudget.tryAcquire(ScanStartReason.SESSION_REFRESH, elapsedMs) : null
            );
        } else {
            // A session refresh under a different session variant is not charged
            return BudgetDecision.allowed();
        }
    }

    /**
     * Folds up to two budget answers with OR logic: one allowed answer allows the whole start.
     * Only when every present answer denies is the result a denial, whose retry time is the
     * earliest among answers that are not disabled.
     */
    private static BudgetDecision combineBudgetDecisions(MaintenanceBudget.Decision left, MaintenanceBudget.Decision right) {
        // Neither component was charged, so there is nothing to deny.
        if (left == null && right == null) {
            BudgetDecision allowed = BudgetDecision.allowed();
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
            return allowed;
        }
        // A null answer counts as not allowed here, so a single present denial with the other side
        // null still denies.
        boolean leftAllowed = left != null && left.isAllowed();
        boolean rightAllowed = right != null && right.isAllowed();
        // Example: left denied with next 5000 and not disabled, right disabled. The result is not
        // allowed, not disabled, next 5000.
        if (!leftAllowed && !rightAllowed) {
            // Disabled only when no present decision is still enabled
            boolean disabled = true;
            // One present answer that is not disabled is enough to keep the combined result from
            // being disabled.
            if ((left != null && !left.isDisabled()) || (right != null && !right.isDisabled())) {
                disabled = false;
            }
            // Stays Long.MAX_VALUE only when every present answer is disabled, which matches
            // disabled being true.
            long next = Long.MAX_VALUE;
            // Disabled answers are skipped because their retry time would never arrive.
            if (left != null && !left.isDisabled()) {
                next = Math.min(Long.MAX_VALUE, left.getNextAllowedElapsedMs());
            }
            if (right != null && !right.isDisabled()) {
                next = Math.min(next, right.getNextAllowedElapsedMs());
            }
            BudgetDecision denied = new BudgetDecision(false, disabled, next);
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
            Tracer.mark(0);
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
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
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
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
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
            return denied;
        }
        // At least one present answer allowed, so the whole start is allowed with no retry time.
        BudgetDecision allowed = BudgetDecision.allowed();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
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
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        return allowed;
    }

    /**
     * Static read of circuit; the anonymous Runnable in enqueueConfig reaches the field through
     * this.
     */
    static ScanRegistrationCircuit circuitOf(ScanRestartArbiter arbiter) {
        return arbiter.circuit;
    }

    /**
     * Shorthand for the five-argument overload with ScanConfidence.NONE, for events that carry no
     * confidence.
     */
    private void dispatchPolicyEvent(ScanEventType type, ScanStartReason reason, long causeElapsedMs, ScanFailureReason failureReason) {
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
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
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        dispatchPolicyEvent(type, reason, causeElapsedMs, failureReason, ScanConfidence.NONE);
    }

    /**
     * Static read of clock, used by the owner-side Runnable in enqueueConfig to take its
     * timestamp.
     */
    static ScanReliabilityClock clockOf(ScanRestartArbiter arbiter) {
        return arbiter.clock;
    }

    /**
     * While demand exists and no physical barrier stands, makes sure a start is scheduled for the
     * earliest time the circuit permits a probe. Without demand, or with a barrier up, it does
     * nothing.
     */
    private void enforceShadowOpen(long now) {
        if (hasDemand && !hasPhysicalBarrier()) {
            long shadowDeadline = now;
            // The circuit is asked about the probe, and its answer is what decides the deadline.
            ScanRegistrationCircuit.ProbeDecision shadowProbe = circuit.inspectProbe(now, true);
            // An allowed probe keeps the deadline at now; a refused one moves it to the circuit's
            // next allowed time.
            if (!shadowProbe.isAllowed()) {
                shadowDeadline = shadowProbe.getNextAllowedElapsedMs();
            }
            // Long.MAX_VALUE means the probe will never be allowed, so nothing is scheduled and
            // any pending start is left as it is.
            if (shadowDeadline == Long.MAX_VALUE) {
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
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
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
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
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                return;
            }
            // An existing pending start is reused and only rescheduled, so its reason and
            // generation are kept.
            PendingStart start = this.pendingStart;
            if (start == null) {
                // The generation is incremented before use. Example: desiredGeneration 7 yields a
                // start with generation 8, and the field is left at 8.
                long generation = desiredGeneration += 1L;
                start = new PendingStart(generation, desiredScanLevel, ScanStartReason.HALF_OPEN_COOLDOWN, shadowDeadline, false, -1L);
            }
            // The pending start, new or reused, is scheduled at the shadow deadline rather than at
            // its own earliest time.
            schedulePending(start, shadowDeadline);
            Tracer.mark(0);
            Tracer.tick();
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
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            return;
        }
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
    }

    /**
     * Applies a new config on the owner: drops it after shutdown, drops a revision that is not
     * newer when revisionAware is true, and skips the same instance when nothing structural is
     * pending. Otherwise it reconciles policies at once and rebuilds them only when
     * canApplyStructuralConfig allows.
     */
    private void enqueueConfig(final ScanReliabilityConfig nextConfig, final long revision, final boolean revisionAware) {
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
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        // A null config is ignored before anything is posted, so it never changes the applied
        // revision.
        if (nextConfig == null) {
            return;
        }
        // The checks and the swap all run inside the Runnable, so they see the owner's state at
        // run time, not at call time.
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                ScanRestartArbiter arbiter = ScanRestartArbiter.this;
                // A shutdown that arrives before this Runnable runs wins, and the config is
                // discarded.
                if (ScanRestartArbiter.isShutdownRequested(arbiter)) {
                    Tracer.tick();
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
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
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
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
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
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    return;
                }
                // When revisionAware is false, revisions are neither checked nor recorded.
                if (revisionAware) {
                    // Ignore configs that are not newer than the one already applied
                    if (revision <= ScanRestartArbiter.getAppliedConfigRevision(arbiter)) {
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.tick();
                        Tracer.mark(0);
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
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.tick();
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
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        return;
                    }
                    // The revision is recorded before the identity check below, so a resent config
                    // instance still moves the applied revision forward. Example: applied 5,
                    // incoming 5 is dropped; incoming 6 is recorded as 6.
                    ScanRestartArbiter.setAppliedConfigRevision(arbiter, revision);
                }
                // Compares by reference, not equals. The same instance is skipped only when no
                // structural change is still waiting, so resending the config retries a deferred
                // rebuild.
                if (nextConfig == ScanRestartArbiter.configOf(arbiter) && ScanRestartArbiter.getPendingStructuralConfig(arbiter) == null) {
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
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    return;
                }
                // The timestamp and previous state are taken before setConfig so that
                // reconcilePolicies can compare before and after.
                long now = ScanRestartArbiter.clockOf(arbiter).elapsedRealtime();
                ScanRestartArbiter owner = ScanRestartArbiter.this;
                ScanReliabilityConfig previousConfig = ScanRestartArbiter.configOf(owner);
                // The circuit state is read under the old config, ahead of the swap.
                ScanCircuitState previousState = ScanRestartArbiter.circuitOf(owner).getState(now);
                ScanRestartArbiter target = ScanRestartArbiter.this;
                // The new config becomes active at once and is also marked as a pending structural
                // change, which is cleared only after a rebuild.
                ScanRestartArbiter.setConfig(target, nextConfig);
                ScanRestartArbiter.setPendingStructuralConfig(target, nextConfig);
                // Reconciling runs every time the config changes, even when the structural rebuild
                // has to wait.
                ScanRestartArbiter.reconcilePolicyDisableFor(target, previousConfig, nextConfig, previousState, now);
                // When the rebuild cannot be applied now, the config stays pending. The identity
                // check above then lets the next submission of the same instance try again.
                if (ScanRestartArbiter.canApplyStructuralConfigFor(ScanRestartArbiter.this, now)) {
                    ScanRestartArbiter.rebuildPoliciesFor(ScanRestartArbiter.this, nextConfig);
                    ScanRestartArbiter.setPendingStructuralConfig(ScanRestartArbiter.this, null);
                }
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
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
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
            }
        });
    }

    /**
     * Accepts a start candidate and either schedules the merged start, parks it behind a stop, or
     * holds it when background maintenance is not allowed. Candidates arriving without demand or
     * with Bluetooth off are dropped.
     */
    private void enqueueStart(PendingStart candidate) {
        if (hasDemand && bluetoothEnabled) {
            // Candidates are merged, never queued, so at most one start is pending.
            this.pendingStart = merge(pendingStart, candidate);
            // A maintenance start in the background with background maintenance off cancels only
            // the scheduled task. As far as this method goes, the merged request stays in
            // pendingStart.
            if (isMaintenance(pendingStart.reason) && !foreground && !config.isBackgroundMaintenanceEnabled()) {
                cancelPendingTaskOnly();
                return;
            }
            // A physical barrier means a running scan must stop first. The start is moved into
            // restartAfterStop, the pending start is cancelled, and a stop is requested on the
            // owner.
            if (hasPhysicalBarrier()) {
                restartAfterStop = merge(restartAfterStop, pendingStart);
                cancelPendingStart();
                requestStopOnOwner();
                return;
            }
            // With no barrier, the merged start is scheduled at its own earliest time.
            PendingStart start = pendingStart;
            schedulePending(start, start.earliestElapsedMs);
        }
    }

    /**
     * Returns the elapsed time at which a failed start may retry: baseElapsedMs plus a configured
     * delay chosen by error code.
     */
    private long errorDelay(int errorCode, ScanTimingBucket bucket, long baseElapsedMs) {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        // Codes 1, 3 and 6 each map to their own config delay. Code 2 is jittered from the
        // fast-retry delay only in the FAST_REJECT_LIKE bucket; every other code or bucket uses
        // the timeout retry delay.
        long retryDelayMs = errorCode == 1 ? config.getStopRetryDelayMs() :
                (errorCode == 3 ? config.getInternalErrorRetryDelayMs() :
                (errorCode == 6 ? config.getCallbackGateWindowMs() :
                (errorCode == 2 && bucket == ScanTimingBucket.FAST_REJECT_LIKE ? jittered(config.getFastRetryDelayMs(), config.getFastRetryJitterRatio()) :
                config.getTimeoutRetryDelayMs())));
        // Example: base 10000 and a chosen delay of 2000 return 12000.
        return baseElapsedMs + retryDelayMs;
    }

    /*
     * Tracks the desired BLE scan against the physical scan attempt and decides when to queue a fresh
     * start. Maintenance checks raise desiredGeneration and queue a PendingStart when a no-result
     * deadline or a foreground session interval has passed, unless an enforced circuit is open or
     * half-open. Attempt events are screened by command id, staleness, attempt id and generation.
     * Those that pass update physicalLifecycle, the in-flight flags and the stop barriers that gate
     * restartAfterStop.
     */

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
            case ATTEMPT_PROVISIONAL:
                startCommandInFlight = false;
                physicalLifecycle = ScanLifecycle.ACTIVE_ASSUMED;
                onAttemptRecovered(ScanConfidence.PROVISIONAL);
                break;
            case ATTEMPT_CONFIRMED:
                startCommandInFlight = false;
                physicalLifecycle = ScanLifecycle.ACTIVE_CONFIRMED;
                onAttemptRecovered(ScanConfidence.CONFIRMED);
                onHealthyResult(event.getEventElapsedMs());
                break;
            case ATTEMPT_FAILED:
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

    /*
     * Decides when and how a Bluetooth LE scan is restarted after it fails, by listening to scan
     * health events from ScanHealthDispatcher. A failure is first routed by whether the circuit is
     * half-open, then by whether it happened at runtime or at start, and then by the platform error
     * code. Registration and resource failures are handed to ScanRegistrationCircuit, whose decision
     * chooses between a confirmation restart, a probe, or nothing. Other codes use per-kind counters
     * so that only the first failure of a kind schedules a retry. All delays are absolute
     * elapsed-realtime instants built from the clock and from ScanReliabilityConfig. Separate helpers
     * check the maintenance budget for NO_RESULT and SESSION_REFRESH starts, check whether a session
     * refresh is due, and check whether a physical scan command or a live scan still blocks a new
     * start.
     */
    /**
     * The constants below are the platform error codes that the switch in handleAttemptFailure
     * branches on; any other code falls to its default branch.
     */
    private static final int ERROR_ALREADY_STARTED = 1;
    private static final int ERROR_APPLICATION_REGISTRATION_FAILED = 2;
    private static final int ERROR_FEATURE_UNSUPPORTED = 4;
    private static final int ERROR_INTERNAL = 3;
    private static final int RESOURCE_EXHAUSTED = 5;
    private static final int SCAN_FAILED_SCANNING_TOO_FREQUENTLY = 6;

    /**
     * Central failure handler: it decides whether and when the next restart happens, and it either
     * schedules it directly or delegates to the circuit through handleEvidence.
     */
    private void handleAttemptFailure(ScanHealthEvent event) {
        long now = clock.elapsedRealtime();
        int errorCode = event.getPlatformErrorCode();
        // Every timing bucket except RUNTIME_SCAN_MANAGER_ERROR counts as a start failure, so an
        // event with no runtime bucket is handled by the error-code switch.
        boolean isStartFailure =
                event.getTimingBucket() != ScanTimingBucket.RUNTIME_SCAN_MANAGER_ERROR;

        // A failure while the enforced circuit is half-open is the probe's own result. It is
        // reported as a probe failure and the next probe is scheduled, and the method returns
        // before any per-kind counter is touched.
        if (config.isCircuitEnforced() && circuit.isHalfOpen()) {
            circuit.onProbeFailure(
                    now,
                    mapFailureReason(errorCode, event.getTimingBucket())
            );
            // The publish must come after onProbeFailure so that getNextProbeAt and getOpenReason
            // reflect the state the failed probe just produced.
            dispatchPolicyEvent(
                    ScanEventType.CIRCUIT_STATE_CHANGED,
                    event.getStartReason(),
                    circuit.getNextProbeAt(),
                    circuit.getOpenReason()
            );
            scheduleNextProbeIfRequired(circuit.getNextProbeAt());
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            return;
        }

        // Runtime failures share runtimeFailures with the default start-failure branch, so only
        // one of them ever gets the one-shot restart.
        if (!isStartFailure) {
            // The counter advances even for ERROR_FEATURE_UNSUPPORTED. For example, a first
            // runtime failure with code 4 moves the count from 0 to 1 and schedules nothing, and a
            // later runtime failure with code 5 then sees 1 and schedules nothing either.
            if (runtimeFailures++ == 0 && errorCode != ERROR_FEATURE_UNSUPPORTED) {
                // errorDelay receives now and returns the absolute restart time, unlike the switch
                // branches below, which add a config delay to now themselves.
                scheduleErrorRestart(
                        errorDelay(errorCode, event.getTimingBucket(), now),
                        false,
                        -1L
                );
            }
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            return;
        }

        switch (errorCode) {
            // An already-started failure is retried once after the stop retry delay; further ones
            // only increment the counter.
            case ERROR_ALREADY_STARTED:
                if (alreadyStartedFailures++ == 0) {
                    scheduleErrorRestart(
                            now + config.getStopRetryDelayMs(),
                            false,
                            -1L
                    );
                }
                break;

            // Registration failures are not retried here; handleRegistrationEvidence sends them
            // through the timing policy or the circuit.
            case ERROR_APPLICATION_REGISTRATION_FAILED:
                handleRegistrationEvidence(event, now);
                break;

            // Two-step back-off: the first internal error retries after the internal retry delay,
            // the second after the longer cooldown, and from the third on nothing is scheduled
            // because the counter stops at 2.
            case ERROR_INTERNAL:
                if (internalErrorFailures == 0) {
                    internalErrorFailures++;
                    scheduleErrorRestart(
                            now + config.getInternalErrorRetryDelayMs(),
                            false,
                            -1L
                    );
                } else if (internalErrorFailures == 1) {
                    internalErrorFailures++;
                    scheduleErrorRestart(
                            now + config.getInternalErrorCooldownMs(),
                            false,
                            -1L
                    );
                }
                break;

            // Unsupported feature: no restart and no counter change, because a retry cannot
            // succeed.
            case ERROR_FEATURE_UNSUPPORTED:
                break;

            // Resource exhaustion counts as circuit evidence. Its grace delay is the fast retry
            // delay with jitter, so that repeated clients do not retry at the same instant.
            case RESOURCE_EXHAUSTED:
                handleEvidence(
                        ScanRegistrationCircuit.Evidence.RESOURCE_EXHAUSTED,
                        event,
                        now,
                        jittered(
                                config.getFastRetryDelayMs(),
                                config.getFastRetryJitterRatio()
                        )
                );
                break;

            case SCAN_FAILED_SCANNING_TOO_FREQUENTLY:
                if (rateLimitFailures++ == 0) {
                    // Asks the start gate for its next allowed time at the current instant. The
                    // inspect call appears only on this path, so the gate is consulted only when
                    // the platform reports scanning too frequently.
                    long gateAt = startGate.inspect(now).getNextAllowedElapsedMs();
                    // The restart waits for whichever comes later, the callback gate window or the
                    // gate's own limit. For example, with now at 10000, a window of 30000 and a
                    // gate time of 45000, the restart lands at 45000; with a gate time of 20000 it
                    // lands at 40000.
                    scheduleErrorRestart(
                            Math.max(
                                    now + config.getCallbackGateWindowMs(),
                                    gateAt
                            ),
                            false,
                            -1L
                    );
                }
                break;

            default:
                // Unknown start-failure codes use the timeout retry delay and share the one-shot
                // runtimeFailures counter with the runtime path.
                if (runtimeFailures++ == 0) {
                    scheduleErrorRestart(
                            now + config.getTimeoutRetryDelayMs(),
                            false,
                            -1L
                    );
                }
                break;
        }
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
    }

    /**
     * Feeds one piece of evidence to the circuit, publishes the circuit's decision, and then
     * schedules either a confirmation restart, the next probe, or nothing, depending on the
     * resulting state and on whether the circuit is enforced.
     */
    private void handleEvidence(
            ScanRegistrationCircuit.Evidence evidence,
            ScanHealthEvent event,
            long now,
            long graceDelayMs
    ) {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        // The confirmation flag and token from the event let the circuit match this failure
        // against a confirmation attempt it requested earlier.
        ScanRegistrationCircuit.FailureDecision decision = circuit.onEvidence(
                evidence,
                now,
                event.isConfirmationAttempt(),
                event.getConfirmationToken()
        );

        // Publishes the decision's next action time and reason rather than the circuit getters, so
        // listeners see exactly what this evidence produced.
        dispatchPolicyEvent(
                ScanEventType.CIRCUIT_STATE_CHANGED,
                event.getStartReason(),
                decision.getNextActionElapsedMs(),
                decision.getReason()
        );

        // In SUSPECT the circuit wants proof, so a restart carrying the decision's confirmation
        // token is scheduled after the grace delay. This happens whether or not the circuit is
        // enforced.
        if (decision.getState() == ScanCircuitState.SUSPECT) {
            scheduleErrorRestart(
                    now + graceDelayMs,
                    true,
                    decision.getConfirmationToken()
            );
            return;
        }

        // An enforced OPEN circuit blocks ordinary restarts; only the probe at the decision's next
        // action time is scheduled.
        if (config.isCircuitEnforced()
                && decision.getState() == ScanCircuitState.OPEN) {
            scheduleNextProbeIfRequired(decision.getNextActionElapsedMs());
            return;
        }

        // When the circuit is not enforced, OPEN still gets a restart, with no token. A failed
        // confirmation attempt is excluded so that it does not start another attempt of its own.
        // Any state other than SUSPECT or OPEN schedules nothing here.
        if (!config.isCircuitEnforced()
                && decision.getState() == ScanCircuitState.OPEN
                && !event.isConfirmationAttempt()) {
            scheduleErrorRestart(
                    now + graceDelayMs,
                    true,
                    -1L
            );
        }
    }

    /**
     * Turns an application-registration failure into circuit evidence chosen by how long the
     * attempt took. When the timing policy is off, the circuit is bypassed entirely.
     */
    private void handleRegistrationEvidence(ScanHealthEvent event, long now) {
        if (!config.isTimingPolicyEnabled()) {
            // With timing disabled a plain retry follows after the stop retry delay, but never for
            // a confirmation attempt, which would otherwise set up a chain of retries.
            if (!event.isConfirmationAttempt()) {
                scheduleErrorRestart(
                        now + config.getStopRetryDelayMs(),
                        true,
                        -1L
                );
            }
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            return;
        }

        // FAST_REJECT_LIKE gets the jittered fast delay. TIMEOUT_LIKE and every other bucket get
        // the timeout delay, but they report different evidence kinds so the circuit can weigh
        // them differently.
        ScanTimingBucket bucket = event.getTimingBucket();
        if (bucket == ScanTimingBucket.FAST_REJECT_LIKE) {
            handleEvidence(
                    ScanRegistrationCircuit.Evidence.FAST_REGISTRATION_REJECTED,
                    event,
                    now,
                    jittered(
                            config.getFastRetryDelayMs(),
                            config.getFastRetryJitterRatio()
                    )
            );
        } else if (bucket == ScanTimingBucket.TIMEOUT_LIKE) {
            handleEvidence(
                    ScanRegistrationCircuit.Evidence.REGISTRATION_TIMEOUT,
                    event,
                    now,
                    config.getTimeoutRetryDelayMs()
            );
        } else {
            handleEvidence(
                    ScanRegistrationCircuit.Evidence.REGISTRATION_UNKNOWN,
                    event,
                    now,
                    config.getTimeoutRetryDelayMs()
            );
        }
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
    }

    /**
     * Checks a pending start against the maintenance budget. Only maintenance starts under an
     * enforced budget are ever checked; everything else is allowed at once.
     */
    private BudgetDecision inspectBudget(PendingStart start, long now) {
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        if (!config.isMaintenanceBudgetEnforced() || !isMaintenance(start.reason)) {
            BudgetDecision decision = BudgetDecision.allowed();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            return decision;
        }

        // A start that includes a session refresh is allowed without consulting the budget when
        // the budget was built for a different session variant than the current config.
        if (start.includesSessionRefresh
                && maintenanceBudgetSessionVariant != config.getSessionVariant()) {
            BudgetDecision decision = BudgetDecision.allowed();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.probe();
            Tracer.mark(0);
            Tracer.probe();
            Tracer.probe();
            Tracer.probe();
            Tracer.mark(0);
            return decision;
        }

        // Each maintenance reason the start includes is inspected on its own. A reason it does not
        // include is passed to combineBudgetDecisions as null.
        MaintenanceBudget.Decision noResult = start.includesNoResult
                ? maintenanceBudget.inspect(ScanStartReason.NO_RESULT, now)
                : null;
        MaintenanceBudget.Decision session = start.includesSessionRefresh
                ? maintenanceBudget.inspect(ScanStartReason.SESSION_REFRESH, now)
                : null;
        BudgetDecision decision = combineBudgetDecisions(noResult, session);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        return decision;
    }

    /**
     * Only NO_RESULT and SESSION_REFRESH count as maintenance starts; every other reason returns
     * false and so bypasses the budget in inspectBudget.
     */
    private static boolean isMaintenance(ScanStartReason reason) {
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        boolean maintenance = reason == ScanStartReason.NO_RESULT
                || reason == ScanStartReason.SESSION_REFRESH;
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        return maintenance;
    }

    /**
     * True for the event types the scanner sends about one attempt of a command (start, result,
     * failure, stop, Bluetooth-off clear, invariant violation); any other type returns false.
     */
    private static boolean isAttemptEvent(ScanEventType type) {
        Tracer.probe();
        Tracer.mark(0);
        switch (type) {
            case ATTEMPT_STARTING:
            case ATTEMPT_START_RETURNED:
            case ATTEMPT_START_BLOCKED:
            case ATTEMPT_PROVISIONAL:
            case ATTEMPT_CONFIRMED:
            case ATTEMPT_FAILED:
            case ATTEMPT_STALE_CALLBACK:
            case ATTEMPT_STOPPED:
            case ATTEMPT_STOP_FAILED:
            case ATTEMPT_CLEARED_BY_BLUETOOTH_OFF:
            case INVARIANT_VIOLATION:
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.probe();
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.probe();
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.probe();
                Tracer.probe();
                Tracer.probe();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.probe();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.probe();
                return true;

            default:
                Tracer.probe();
                return false;
        }
    }

    /**
     * Due once a full session interval has passed since the active start. For example, with an
     * interval of 600000, a start at 1000 and now at 601000, the elapsed 600000 meets the
     * interval. An interval of 0 or less, or a start time of -1, is never due.
     */
    private boolean isSessionDue(long now) {
        long interval = config.getSessionVariant().getIntervalMs();
        return interval > 0
                && activeStartedAt >= 0
                && now - activeStartedAt >= interval;
    }

    /**
     * Reports whether anything physical still stands in the way of a new start: an in-flight start
     * or stop, a failed stop, a live wrapper, or any listed non-idle lifecycle. With all flags
     * clear, no live wrappers and the lifecycle at IDLE, it returns false.
     */
    private boolean hasPhysicalBarrier() {
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        boolean barrier = startCommandInFlight
                || stopCommandInFlight
                || stopFailedBarrier
                ||
                knownLiveWrapperCount > 0
                || physicalLifecycle == ScanLifecycle.STARTING
                || physicalLifecycle == ScanLifecycle.ACTIVE_ASSUMED
                || physicalLifecycle == ScanLifecycle.ACTIVE_CONFIRMED
                || physicalLifecycle == ScanLifecycle.STOPPING
                || physicalLifecycle == ScanLifecycle.STOP_FAILED;
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        Tracer.probe();
        Tracer.probe();
        Tracer.probe();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.probe();
        Tracer.mark(0);
        return barrier;
    }

    // Static accessor for the demand flag.
    static boolean hasDemandOf(ScanRestartArbiter arbiter) {
        // Reads the field directly with no side effects; hasDemand starts false.
        return arbiter.hasDemand;
    }

    /*
     * Decides when a BLE scan may be started again, holding at most one queued start and merging new
     * start requests into it. It also keeps a start to replay once a stop has finished, the stop and
     * shutdown flags, and the state that backs off retries when scans return no results. Health events
     * arrive through the dispatcher listener. When the stop barrier is released, any pending config is
     * applied first, then the remembered restart is queued, and then shutdown may complete. The static
     * accessors give same-package code direct access to private state.
     */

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
    public ScanCircuitState getCircuitState() { assertOwnerThread(); return circuit.getState(clock.elapsedRealtime()); }
    public long getAppliedConfigRevisionForTest() { assertOwnerThread(); return appliedConfigRevision; }
    public ScanReliabilityConfig getCurrentConfigForTest() { assertOwnerThread(); return config; }
    public long getDesiredGeneration() { assertOwnerThread(); return desiredGeneration; }
    public long getNextProbeAt() { assertOwnerThread(); return circuit.getNextProbeAt(); }
    public ScanLifecycle getPhysicalLifecycle() { assertOwnerThread(); return physicalLifecycle; }
    public int getProbeIndex() { assertOwnerThread(); return circuit.getProbeIndex(); }
    public boolean hasDemand() { assertOwnerThread(); return hasDemand; }
    /**
     * Deliberately broad: transitional states such as STARTING, STOPPING or STOP_FAILED, an
     * unfinished start command or any known live wrapper all count as scanning.
     */
    public boolean isPhysicallyScanning() { assertOwnerThread(); return physicalLifecycle == ScanLifecycle.STARTING || physicalLifecycle == ScanLifecycle.ACTIVE_ASSUMED || physicalLifecycle == ScanLifecycle.ACTIVE_CONFIRMED || physicalLifecycle == ScanLifecycle.STOPPING || physicalLifecycle == ScanLifecycle.STOP_FAILED || startCommandInFlight || knownLiveWrapperCount > 0; }
    public boolean isProbePermitPending() { assertOwnerThread(); return circuit.isProbePermitPending(); }

    public void onBluetoothStateChanged(final boolean enabled) {
        // The state change is applied on the owner thread, the same thread the accessors insist
        // on.
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                // The clock is read once, so the circuit state check and the settle deadline below
                // use the same instant.
                long now = clock.elapsedRealtime();
                // Repeated notifications of the same state are ignored.
                if (bluetoothEnabled == enabled) {
                    return;
                }
                bluetoothEnabled = enabled;
                // The generation is advanced and scheduled work is invalidated before either
                // branch, so nothing queued under the old Bluetooth state can still run.
                desiredGeneration++;
                invalidateScheduledWork();
                restartAfterStop = null;
                if (!enabled) {
                    // Long.MAX_VALUE keeps the readiness deadline unreachable while Bluetooth is
                    // off.
                    bluetoothReadyAt = Long.MAX_VALUE;
                    bluetoothCyclePendingRecovery = true;
                    // The permit kind is read before onBluetoothOff, so the event below can still
                    // report which permit was withdrawn.
                    ScanRegistrationCircuit.ProbePermitKind oldPermit = circuit.getProbePermitKind();
                    circuit.onBluetoothOff();
                    if (oldPermit != ScanRegistrationCircuit.ProbePermitKind.NONE) {
                        dispatchPolicyEvent(ScanEventType.PROBE_PERMIT_CHANGED, permitEventReason(oldPermit), Long.MAX_VALUE, ScanFailureReason.BLUETOOTH_OFF);
                    }
                    dispatchPolicyEvent(ScanEventType.BLUETOOTH_OFF, ScanStartReason.ERROR_RECOVERY, Long.MAX_VALUE, ScanFailureReason.BLUETOOTH_OFF);
                    // A stop is requested only when the physical barrier is uncertain.
                    if (isPhysicalBarrierUncertain()) requestStopOnOwner();
                    return;
                }
                // For example, a 500 ms settle time at now = 10000 gives a readiness time of
                // 10500.
                bluetoothReadyAt = now + config.getBluetoothOnSettleMs();
                // Counts as half-open only when circuit enforcement is on and the circuit is OPEN
                // at this instant.
                boolean halfOpen = config.isCircuitEnforced() && circuit.getState(now) == ScanCircuitState.OPEN;
                if (halfOpen) {
                    // Dispatched before onBluetoothOn, so the event carries the open reason from
                    // before the transition.
                    dispatchPolicyEvent(ScanEventType.CIRCUIT_STATE_CHANGED, ScanStartReason.HALF_OPEN_BLUETOOTH_ON, bluetoothReadyAt, circuit.getOpenReason());
                    circuit.onBluetoothOn(bluetoothReadyAt);
                    dispatchPolicyEvent(ScanEventType.PROBE_PERMIT_CHANGED, ScanStartReason.HALF_OPEN_BLUETOOTH_ON, bluetoothReadyAt, ScanFailureReason.NONE);
                }
                if (hasDemand) {
                    ScanStartReason reason = halfOpen
                            ? ScanStartReason.HALF_OPEN_BLUETOOTH_ON
                            : ScanStartReason.ERROR_RECOVERY;
                    // The start is deferred to the settle deadline rather than now, and its reason
                    // records whether the circuit was probed half-open.
                    enqueueStart(new PendingStart(desiredGeneration, desiredScanLevel, reason, bluetoothReadyAt, false, -1L));
                }
            }
        });
    }

    /*
     * Decides when a BLE scan should be started, restarted or stopped by turning calls from any thread
     * into Runnables handed to runOnOwner. The public methods read and write the shared fields
     * (hasDemand, pendingStart, desiredScanLevel, desiredGeneration, foreground and the shutdown
     * flags) only inside those posted Runnables. Demand calls and restart calls both end in
     * PendingStart records passed to enqueueStart. Each record carries a generation number that
     * increases by one per request and the highest scan level asked for during the current demand.
     * Foreground changes and main-callback health events adjust or resolve that pending work. Shutdown
     * clears demand, requests a stop while a physical barrier exists, and is finished through
     * maybeCompleteShutdown, which is re-checked after every main-callback health event.
     */

    /**
     * Stores the new foreground state on the owner thread and then adjusts pending maintenance
     * work. In foreground, a pending maintenance start is refreshed; failing that, foreground
     * maintenance is scheduled when there is demand and a physical barrier. In background with
     * background maintenance disabled, a pending maintenance start is cancelled. The parameter is
     * final so the anonymous Runnable can capture it.
     */
    public void onForegroundChanged(final boolean foreground) {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        runOnOwner(new Runnable() {
            @Override
            public void run() {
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
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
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
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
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
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                // Set on every call, so it lets other code tell a reported state apart from the
                // field's initial value.
                foregroundKnown = true;
                // The qualified form is required because the captured parameter named foreground
                // shadows the field inside the Runnable.
                ScanRestartArbiter.this.foreground = foreground;
                if (foreground) {
                    // Read once into a local so the null test and the reason test apply to the
                    // same object; on the owner thread nothing between them replaces it.
                    PendingStart start = pendingStart;
                    if (start != null && isMaintenanceReason(start.reason)) {
                        refreshPendingStart(pendingStart, clock.elapsedRealtime());
                        // Returning here gives the refresh precedence: when a maintenance start
                        // was already pending, the foreground scheduling below is skipped for this
                        // call.
                        return;
                    }
                }
                // Reached in foreground only when no maintenance start is pending. hasDemand and
                // hasPhysicalBarrier() must both hold, so without demand a switch to foreground
                // schedules nothing.
                if (foreground) {
                    if (hasDemand && hasPhysicalBarrier()) {
                        scheduleForegroundMaintenance(clock.elapsedRealtime());
                        return;
                    }
                }
                // The background branch cancels only when config disables background maintenance.
                // A pending start whose reason is not a maintenance reason is left in place in
                // either state.
                if (!foreground && !config.isBackgroundMaintenanceEnabled()) {
                    PendingStart start = pendingStart;
                    if (start != null && isMaintenanceReason(start.reason)) {
                        cancelPendingMaintenanceStart();
                    }
                }
            }
        });
    }

    /**
     * Demand is cleared asynchronously inside the posted Runnable, not during this call, so the
     * caller returns before hasDemand changes.
     */
    public void onLogicalDemandEmpty() {
        Tracer.tick();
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
        Tracer.tick();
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
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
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
        runOnOwner(new Runnable() {
            @Override
            public void run() {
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
                // shutdown calls this same routine, placing it before its stop request.
                clearDemandOnOwner();
            }
        });
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
    }

    /**
     * The timestamp is taken when the owner task runs, not when the caller observed the result, so
     * any delay in runOnOwner shifts the recorded time.
     */
    public void onResultObserved() {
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
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                onHealthyResult(clock.elapsedRealtime());
            }
        });
    }

    /**
     * Events are filtered on the caller's thread before posting. Null events and every channel
     * other than CALLBACK_MAIN are dropped, so only main-callback events reach the owner thread.
     */
    @Override
    public void onScanHealthEvent(final ScanHealthEvent event) {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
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
        Tracer.tick();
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
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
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
        if (event != null && event.getChannel() == ScanChannel.CALLBACK_MAIN) {
            runOnOwner(new Runnable() {
                @Override
                public void run() {
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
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
                    Tracer.mark(0);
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
                    // The event is captured as a final parameter and handled on the owner thread,
                    // in the same task as the shutdown check below.
                    handleAttemptEvent(event);
                    // Runs after every handled main-callback event, in addition to the direct call
                    // in shutdown. A shutdown that could not finish at once is re-checked each
                    // time handleAttemptEvent has run.
                    maybeCompleteShutdown();
                }
            });
        }
    }

    /**
     * Unlike requestScanWithFunctionalRestart, this method never creates demand: when hasDemand is
     * false the request is dropped and no PendingStart is built.
     */
    public void requestFunctionalRestart(final ScanStartReason reason, final int scanLevel) {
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
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                if (!hasDemand) {
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    return;
                }
                // Within this method the level only ratchets up. For example, a current level of 2
                // and a request for 1 keep 2, while a request for 3 raises it to 3.
                desiredScanLevel = Math.max(desiredScanLevel, scanLevel);
                // Each accepted request gets a fresh generation; for example 7 becomes 8, so this
                // PendingStart is numbered after every earlier one.
                desiredGeneration = desiredGeneration + 1L;
                // The arguments are generation, level, normalized reason and request time,
                // followed by false and -1L. These are the same fixed trailing values that
                // requestScanWithFunctionalRestart passes.
                enqueueStart(new PendingStart(
                        desiredGeneration,
                        desiredScanLevel,
                        normalizeFunctionalReason(reason),
                        clock.elapsedRealtime(),
                        false,
                        -1L));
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
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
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
                Tracer.mark(0);
                Tracer.tick();
            }
        });
    }

    /**
     * All the logic sits in requestScanOnOwner. This wrapper only captures scanLevel and posts it
     * to the owner thread.
     */
    public void requestScan(final int scanLevel) {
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
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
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
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                requestScanOnOwner(scanLevel);
            }
        });
    }

    /**
     * Creates demand and enqueues a restart within one owner task. No other owner task can
     * therefore observe the raised hasDemand without the matching PendingStart. Requests are
     * ignored once shutdownRequested is set.
     */
    public void requestScanWithFunctionalRestart(final ScanStartReason reason, final int scanLevel) {
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                if (shutdownRequested) {
                    return;
                }
                // A single now is used for the config step, the counter resets, the circuit check
                // and the PendingStart, so they all agree on one instant.
                long now = clock.elapsedRealtime();
                // Runs before the config.isCircuitEnforced() read below, so that read happens only
                // after pending config has been applied at this instant.
                applyPendingConfigIfSafe(now);
                // hadDemand separates a fresh start from an added request. A fresh start replaces
                // the level and resets the retry counters, the no-result backoff and the no-result
                // due time against now. An added request only raises the level.
                boolean hadDemand = hasDemand;
                hasDemand = true;
                if (!hadDemand) {
                    // Replacing the level instead of taking the max lets fresh demand start lower
                    // than a level left over from earlier demand. For example, an old level of 3
                    // and a new request for 1 give 1.
                    desiredScanLevel = scanLevel;
                    resetErrorRetryCounters();
                    noResultBackoff.reset();
                    resetNoResultDue(now);
                } else {
                    // While demand continues the level never drops; for example, a current level
                    // of 3 and a request for 1 stay at 3.
                    desiredScanLevel = Math.max(desiredScanLevel, scanLevel);
                }
                // The generation is bumped on both paths, so each call yields a newer PendingStart
                // even when the level is unchanged.
                desiredGeneration = desiredGeneration + 1L;
                // Normalized once and reused for both the circuit check and the PendingStart, so
                // the two cannot disagree about the reason.
                ScanStartReason normalizedReason = normalizeFunctionalReason(reason);
                // The && chain short-circuits in order. onFunctionalRecoverySignal is called only
                // for PERMISSION_CHANGED while the circuit is enforced and getState(now) reports
                // OPEN. PROBE_PERMIT_CHANGED is dispatched only if that call returns true. The
                // start is enqueued whatever the outcome.
                if (normalizedReason == ScanStartReason.PERMISSION_CHANGED
                        && config.isCircuitEnforced()
                        && circuit.getState(now) == ScanCircuitState.OPEN
                        && circuit.onFunctionalRecoverySignal(now)) {
                    dispatchPolicyEvent(ScanEventType.PROBE_PERMIT_CHANGED,
                            normalizedReason, now, ScanFailureReason.NONE);
                }
                enqueueStart(new PendingStart(
                        desiredGeneration,
                        desiredScanLevel,
                        normalizedReason,
                        now,
                        false,
                        -1L));
            }
        });
    }

    /**
     * Once shutdownCompleted is set, a call only runs completion on the owner thread and changes
     * nothing else. Otherwise the completion is stored for later. A second call made before
     * completion replaces the stored completion.
     */
    public void shutdown(final Runnable completion) {
        runOnOwner(new Runnable() {
            @Override
            public void run() {
                if (shutdownCompleted) {
                    // completion may be null, in which case nothing is run.
                    if (completion != null) {
                        completion.run();
                    }
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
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
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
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
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    return;
                }
                // The flag is set first, so requestScanWithFunctionalRestart ignores every request
                // whose task runs after this one.
                shutdownRequested = true;
                shutdownCompletion = completion;
                // Order: flag, stored completion, demand cleared, then a stop requested only while
                // hasPhysicalBarrier() is true. Without a barrier no stop is requested, and the
                // check below may finish at once.
                clearDemandOnOwner();
                if (hasPhysicalBarrier()) {
                    requestStopOnOwner();
                }
                // If a stop was requested, completion may still be outstanding after this call.
                // onScanHealthEvent repeats this check after each main-callback event.
                maybeCompleteShutdown();
                Tracer.tick();
                Tracer.mark(0);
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
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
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
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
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
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
            }
        });
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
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
        Tracer.mark(0);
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
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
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
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
    }

    /*
     * Coordinates restarts of a physical BLE scan: it listens to a ScanHealthDispatcher, holds a
     * Driver that starts and stops scan attempts, and reports its state as ScanHealthEvent objects
     * through an EventPublisher. All mutable state lives in this object: desired generation, active
     * attempt id, physical lifecycle, circuit, foreground knowledge and live wrapper count.
     * dispatchPolicyEvent copies that state into every event it builds. Configuration arrives through
     * two updateConfig overloads that both hand off to enqueueConfig, one unversioned and one carrying
     * a revision. stopAll moves to the owner through runOnOwner, drops demand there, and stops the
     * physical scan only when one is held.
     */
  /**
   * Boundary to the component that actually scans. startAttempt returns an attempt id as a long,
   * and stopActiveAttempt takes such an id back, so each stop names the attempt it ends.
   */
  public interface Driver {
    long startAttempt(ScanAttemptCommand command);

    void stopActiveAttempt(long attemptId);

    /**
     * The default body reads neither flag, so a driver that must react to system maintenance or
     * low power has to override this method.
     */
    default void onMergedMaintenanceReasons(final boolean systemMaintenance, final boolean lowPower) {
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
      Tracer.mark();
      Tracer.step(0);
      Tracer.step(0);
    }
  }

  /**
   * Does its work inside runOnOwner, so clearing demand and requesting the stop happen in the
   * owner's context, not the caller's.
   */
  public void stopAll() {
    this.runOnOwner(new Runnable() {
      @Override
      public void run() {
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        // Demand is cleared on every call. A stop is requested only when a physical barrier is
        // held, so calling stopAll with nothing running just drops demand and issues no stop.
        clearDemandOnOwnerFor(ScanRestartArbiter.this);
        if (hasPhysicalBarrierFor(ScanRestartArbiter.this)) {
          requestStopOnOwnerFor(ScanRestartArbiter.this);
        }
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
      }
    });
  }

  /**
   * Unversioned update. It hands enqueueConfig Long.MIN_VALUE, the smallest possible long, as the
   * revision and false as the last argument. The revisioned overload instead passes the caller's
   * revision and true.
   */
  public void updateConfig(final ScanReliabilityConfig newConfig) {
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    this.enqueueConfig(newConfig, Long.MIN_VALUE, false);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
  }

  /**
   * If driver, scheduler, clock, config or eventPublisher is null, an IllegalArgumentException is
   * thrown before any field is set; jitterSource is stored without a check. rebuildPolicies runs
   * last, after every field is assigned, so it sees the complete set of dependencies and the
   * initial config.
   */
  public ScanRestartArbiter(Driver driver,
      ScanReliabilityScheduler scheduler, ScanReliabilityClock clock,
      ScanJitterSource jitterSource, ScanReliabilityConfig config,
      EventPublisher eventPublisher) {
    if (driver == null || scheduler == null || clock == null
        || config == null) {
      throw new IllegalArgumentException("arbiter dependency == null");
    }
    // The publisher is checked apart from the other four and has its own message, so the exception
    // text shows which check failed.
    if (eventPublisher == null) {
      throw new IllegalArgumentException("eventPublisher == null");
    }
    this.driver = driver;
    this.scheduler = scheduler;
    this.clock = clock;
    this.jitterSource = jitterSource;
    this.eventPublisher = eventPublisher;
    this.config = config;
    rebuildPolicies(config);
  }

  /**
   * Builds one event snapshot from two sources. Legacy scan counters come from the shared
   * ScanState held by BleBizDelegateManager. Generation, attempt id, lifecycle, circuit state,
   * foreground and wrapper count come from this object. The suggested action is derived from
   * failReason through suggestedAction, and the channel is always CALLBACK_MAIN.
   */
  private void dispatchPolicyEvent(ScanEventType eventType,
      ScanStartReason startReason, long nextAllowedElapsedRealtimeMs,
      ScanFailureReason failReason, ScanConfidence confidence) {
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    // Taken from the singleton at the moment of dispatch. Both legacy figures, count and current
    // scan duration, are read from this one captured reference.
    final ScanState captured = BleBizDelegateManager
        .getInstance().getScanState();
    eventPublisher.dispatch(ScanHealthEvent.builder(eventType,
        ScanChannel.CALLBACK_MAIN)
        .legacyScanStats(captured.count,
            captured.getCurrentScanDuration())
        .generation(desiredGeneration)
        .attemptId(activeAttemptId)
        .lifecycle(physicalLifecycle)
        .circuitState(circuit.getState(clock.elapsedRealtime()))
        .confidence(confidence).failureReason(failReason)
        .suggestedAction(suggestedAction(failReason))
        .startReason(startReason)
        .eventElapsedMs(clock.elapsedRealtime())
        .nextAllowedElapsedMs(nextAllowedElapsedRealtimeMs)
        .knownLiveWrapperCount(knownLiveWrapperCount)
        .foreground(foregroundKnown, foreground)
        .probePermitPending(
            circuit.isProbePermitPending())
        .build());
  }

  /**
   * Revisioned update. It passes the caller's value and revision to enqueueConfig with true as the
   * last argument, in contrast to the unversioned overload's Long.MIN_VALUE and false. It calls
   * enqueueConfig directly on the calling thread, without going through runOnOwner as stopAll
   * does.
   */
  public void updateConfig(final ScanReliabilityConfig value,
      final long revision) {
    this.enqueueConfig(value, revision, true);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
    Tracer.mark();
    Tracer.step(0);
  }

    /*
     * Holds immutable value types that a scan-restart arbiter uses to describe a budget verdict and a
     * scan start that is waiting to run. Every PendingStart change goes through a copy method that
     * builds a new instance, so a held reference never changes under its owner. Gate and budget
     * deferrals each push the earliest start time later. Each also keeps a shadow copy of the time
     * before that deferral, so lifting one deferral can restore the earlier schedule. The two includes
     * flags record the maintenance reasons merged into one start, so removing one reason can fall back
     * to the other.
     */

    /**
     * Immutable description of one scan start waiting to run. Each with, without and as method
     * returns a fresh copy that differs only in the fields it names, and leaves this instance
     * untouched.
     */
    public static final class PendingStart {
        final long generation;
        final int scanLevel;
        final ScanStartReason reason;
        /**
         * Time on the elapsed clock before which the start must not run. Gate and budget deferrals
         * only ever raise it, through Math.max.
         */
        final long earliestElapsedMs;
        final boolean confirmation;
        /**
         * Paired with confirmation and copied unchanged by every copy method except
         * asFunctionalRecovery, which sets it to -1 and clears confirmation.
         */
        final long confirmationToken;
        /**
         * Set when a NO_RESULT request is merged into this start, even if reason now names
         * something else. withoutNoResultReason and withoutSessionRefreshReason read it to choose
         * a fallback reason.
         */
        final boolean includesNoResult;
        final boolean includesSessionRefresh;
        final boolean gateDeferred;
        /**
         * Earliest time as it stood before the first gate deferral. While gateDeferred is false,
         * the constructors and copy methods keep it equal to earliestElapsedMs.
         */
        final long ungatedEarliestElapsedMs;
        final boolean budgetDeferred;
        /**
         * Budget counterpart of ungatedEarliestElapsedMs. It holds the earliest time before the
         * first budget deferral and matches earliestElapsedMs while budgetDeferred is false.
         */
        final long unbudgetedEarliestElapsedMs;
        final boolean restoreAfterStop;

        /**
         * Derives both includes flags from the single reason. For example, reason SESSION_REFRESH
         * gives includesNoResult false and includesSessionRefresh true.
         */
        public PendingStart(long generation, int scanLevel, ScanStartReason reason,
                     long earliestElapsedMs, boolean confirmation, long confirmationToken) {
            this(generation, scanLevel, reason, earliestElapsedMs, confirmation, confirmationToken,
                    reason == ScanStartReason.NO_RESULT, reason == ScanStartReason.SESSION_REFRESH);
        }

        /**
         * Builds a start with no deferral and no restore flag. Both shadow times are set to
         * earliestElapsedMs so the not-deferred rule holds from the start.
         */
        public PendingStart(long generation, int scanLevel, ScanStartReason reason,
                     long earliestElapsedMs, boolean confirmation, long confirmationToken,
                     boolean includesNoResult, boolean includesSessionRefresh) {
            this(generation, scanLevel, reason, earliestElapsedMs, confirmation, confirmationToken,
                    includesNoResult, includesSessionRefresh, false, earliestElapsedMs,
                    false, earliestElapsedMs, false);
        }

        public PendingStart(long generation, int scanLevel, ScanStartReason reason,
                     long earliestElapsedMs, boolean confirmation, long confirmationToken,
                     boolean includesNoResult, boolean includesSessionRefresh,
                     boolean gateDeferred, long ungatedEarliestElapsedMs,
                     boolean budgetDeferred, long unbudgetedEarliestElapsedMs,
                     boolean restoreAfterStop) {
            this.generation = generation;
            this.scanLevel = scanLevel;
            this.reason = reason;
            this.earliestElapsedMs = earliestElapsedMs;
            this.confirmation = confirmation;
            this.confirmationToken = confirmationToken;
            this.includesNoResult = includesNoResult;
            this.includesSessionRefresh = includesSessionRefresh;
            this.gateDeferred = gateDeferred;
            this.ungatedEarliestElapsedMs = ungatedEarliestElapsedMs;
            this.budgetDeferred = budgetDeferred;
            this.unbudgetedEarliestElapsedMs = unbudgetedEarliestElapsedMs;
            this.restoreAfterStop = restoreAfterStop;
        }

        /**
         * Swaps only the reason and keeps both includes flags as they are. A start that already
         * merged a NO_RESULT request still reports includesNoResult after its reason changes.
         */
        public PendingStart withReason(ScanStartReason reason) {
            PendingStart start = new PendingStart(generation, scanLevel, reason, earliestElapsedMs,
                    confirmation, confirmationToken, includesNoResult, includesSessionRefresh,
                    gateDeferred, ungatedEarliestElapsedMs, budgetDeferred,
                    unbudgetedEarliestElapsedMs, restoreAfterStop);
            Tracer.tick();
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
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            return start;
        }

        /**
         * Moves the earliest time directly without passing through Math.max, so it can go earlier
         * as well as later. A shadow time follows the new value only when its deferral is
         * inactive. A time that is currently deferred keeps its pre-deferral value, so lifting
         * that deferral later still restores the right schedule.
         */
        public PendingStart withEarliest(long earliestElapsedMs) {
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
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
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            // For example, with gateDeferred true, ungated 1000 and budgetDeferred false,
            // withEarliest(3000) gives earliest 3000, ungated still 1000 and unbudgeted 3000.
            return new PendingStart(generation, scanLevel, reason, earliestElapsedMs,
                    confirmation, confirmationToken, includesNoResult, includesSessionRefresh,
                    gateDeferred, gateDeferred ? ungatedEarliestElapsedMs : earliestElapsedMs,
                    budgetDeferred,
                    budgetDeferred ? unbudgetedEarliestElapsedMs : earliestElapsedMs,
                    restoreAfterStop);
        }

        /**
         * Changes only the scan level. Timing, deferrals and reasons carry over unchanged.
         */
        public PendingStart withScanLevel(int scanLevel) {
            return new PendingStart(generation, scanLevel, reason, earliestElapsedMs,
                    confirmation, confirmationToken, includesNoResult, includesSessionRefresh,
                    gateDeferred, ungatedEarliestElapsedMs, budgetDeferred,
                    unbudgetedEarliestElapsedMs, restoreAfterStop);
        }

        /**
         * Turns the pending start into an ERROR_RECOVERY start. It drops confirmation, both
         * maintenance flags and both deferrals, and marks the start to be restored after a stop.
         */
        public PendingStart asFunctionalRecovery(long nowElapsedMs) {
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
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
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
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
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            // The start is scheduled at the earliest of the current and both pre-deferral times,
            // but never in the past. For example, earliest 5000 under a budget deferral with
            // unbudgeted 2000, ungated 5000 and now 3000 gives min 2000, then max(3000, 2000) =
            // 3000.
            long recoveryEarliest = Math.max(nowElapsedMs, Math.min(earliestElapsedMs,
                    Math.min(ungatedEarliestElapsedMs, unbudgetedEarliestElapsedMs)));
            // The recovery time is written into all three timing fields, so both shadows equal
            // earliest, as the not-deferred rule requires.
            PendingStart start = new PendingStart(generation, scanLevel, ScanStartReason.ERROR_RECOVERY,
                    recoveryEarliest, false, -1L, false, false,
                    false, recoveryEarliest, false, recoveryEarliest, true);
            Tracer.mark(0);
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
            Tracer.mark(0);
            Tracer.tick();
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
            Tracer.tick();
            Tracer.mark(0);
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
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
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
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            // The generation and scan level of the original start carry over into the recovery
            // start.
            return start;
        }

        /**
         * Does the same as withReason: it replaces only the reason and copies every other field,
         * including restoreAfterStop and both deferrals.
         */
        public PendingStart asProbe(ScanStartReason reason) {
            return new PendingStart(generation, scanLevel, reason, earliestElapsedMs,
                    confirmation, confirmationToken, includesNoResult, includesSessionRefresh,
                    gateDeferred, ungatedEarliestElapsedMs, budgetDeferred,
                    unbudgetedEarliestElapsedMs, restoreAfterStop);
        }

        /**
         * Sets restoreAfterStop to true and changes nothing else. The reason and timing stay as
         * they were, unlike asFunctionalRecovery, which rewrites them.
         */
        public PendingStart asRestoreAfterStop() {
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
            return new PendingStart(generation, scanLevel, reason, earliestElapsedMs,
                    confirmation, confirmationToken, includesNoResult, includesSessionRefresh,
                    gateDeferred, ungatedEarliestElapsedMs, budgetDeferred,
                    unbudgetedEarliestElapsedMs, true);
        }

        /**
         * Delays the start until allowedElapsedMs at the soonest. Only the first gate deferral
         * records the pre-deferral time. For example, earliest 1000 deferred to 1500 gives
         * earliest 1500 and ungated 1000. Deferring again to 2000 gives earliest 2000 while
         * ungated stays 1000.
         */
        public PendingStart withGateDeferral(long allowedElapsedMs) {
            return new PendingStart(generation, scanLevel, reason,
                    Math.max(earliestElapsedMs, allowedElapsedMs), confirmation,
                    confirmationToken, includesNoResult, includesSessionRefresh,
                    true, gateDeferred ? ungatedEarliestElapsedMs : earliestElapsedMs,
                    budgetDeferred, unbudgetedEarliestElapsedMs, restoreAfterStop);
        }

        /**
         * Lifts the gate deferral and resumes at the later of now and the pre-gate time.
         * Continuing the example, now 1200 gives earliest 1200 and ungated 1200. The budget fields
         * are copied as they stand, and the new earliest time comes only from now and the pre-gate
         * time.
         */
        public PendingStart withoutGateDeferral(long nowElapsedMs) {
            long resumeElapsedMs = Math.max(nowElapsedMs, ungatedEarliestElapsedMs);
            return new PendingStart(generation, scanLevel, reason,
                    resumeElapsedMs, confirmation,
                    confirmationToken, includesNoResult, includesSessionRefresh,
                    false, resumeElapsedMs, budgetDeferred,
                    unbudgetedEarliestElapsedMs, restoreAfterStop);
        }

        /**
         * Budget counterpart of withGateDeferral. It raises the earliest time to at least
         * allowedElapsedMs and records the pre-budget time only on the first budget deferral. The
         * gate fields pass through unchanged.
         */
        public PendingStart withBudgetDeferral(long allowedElapsedMs) {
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
            Tracer.mark(0);
            Tracer.tick();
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
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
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
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            // For example, earliest 4000 with no budget deferral and allowed 9000 gives earliest
            // 9000, budgetDeferred true and unbudgeted 4000.
            return new PendingStart(generation, scanLevel, reason,
                    Math.max(earliestElapsedMs, allowedElapsedMs), confirmation,
                    confirmationToken, includesNoResult, includesSessionRefresh,
                    gateDeferred, ungatedEarliestElapsedMs, true,
                    budgetDeferred ? unbudgetedEarliestElapsedMs : earliestElapsedMs,
                    restoreAfterStop);
        }

        /**
         * Lifts the budget deferral and resumes at max(now, unbudgeted), then resets the
         * unbudgeted shadow to that time. For example, unbudgeted 4000 and now 6000 resume at
         * 6000. The gate fields are copied unchanged.
         */
        public PendingStart withoutBudgetDeferral(long nowElapsedMs) {
            long resumeElapsedMs = Math.max(nowElapsedMs, unbudgetedEarliestElapsedMs);
            return new PendingStart(generation, scanLevel, reason,
                    resumeElapsedMs, confirmation,
                    confirmationToken, includesNoResult, includesSessionRefresh,
                    gateDeferred, ungatedEarliestElapsedMs, false,
                    resumeElapsedMs, restoreAfterStop);
        }

        /**
         * Drops the NO_RESULT contribution. If the reason is NO_RESULT and a session refresh was
         * also merged in, the reason falls back to SESSION_REFRESH. Otherwise the reason is kept
         * as it is, even when it is still NO_RESULT.
         */
        public PendingStart withoutNoResultReason() {
            ScanStartReason effectiveReason = reason == ScanStartReason.NO_RESULT
                    && includesSessionRefresh ? ScanStartReason.SESSION_REFRESH : reason;
            // includesNoResult is forced to false here, while includesSessionRefresh is kept so a
            // later withoutSessionRefreshReason sees the true state.
            PendingStart start = new PendingStart(generation,
                    scanLevel, effectiveReason, earliestElapsedMs, confirmation,
                    confirmationToken, false, includesSessionRefresh, gateDeferred,
                    ungatedEarliestElapsedMs, budgetDeferred, unbudgetedEarliestElapsedMs,
                    restoreAfterStop);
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
            Tracer.tick();
            Tracer.mark(0);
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
            Tracer.tick();
            Tracer.mark(0);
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
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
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
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            return start;
        }

        /**
         * Mirror of withoutNoResultReason. It clears includesSessionRefresh, and a SESSION_REFRESH
         * reason falls back to NO_RESULT only when includesNoResult is set.
         */
        public PendingStart withoutSessionRefreshReason() {
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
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
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            // For example, reason SESSION_REFRESH with includesNoResult true becomes NO_RESULT.
            // With includesNoResult false the reason stays SESSION_REFRESH.
            ScanStartReason effectiveReason = reason == ScanStartReason.SESSION_REFRESH
                    && includesNoResult ? ScanStartReason.NO_RESULT : reason;
            return new PendingStart(generation,
                    scanLevel, effectiveReason, earliestElapsedMs, confirmation,
                    confirmationToken, includesNoResult, false, gateDeferred,
                    ungatedEarliestElapsedMs, budgetDeferred, unbudgetedEarliestElapsedMs,
                    restoreAfterStop);
        }

        /**
         * Clears both maintenance flags at once but never rewrites the reason. A start whose
         * reason is NO_RESULT or SESSION_REFRESH keeps that reason with neither flag set.
         */
        public PendingStart withoutMaintenanceReasons() {
            PendingStart start = new PendingStart(generation, scanLevel, reason, earliestElapsedMs,
                    confirmation, confirmationToken, false, false, gateDeferred,
                    ungatedEarliestElapsedMs, budgetDeferred, unbudgetedEarliestElapsedMs,
                    restoreAfterStop);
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
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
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
            Tracer.mark(0);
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
            // Timing, deferral state and restoreAfterStop carry over from the original start
            // unchanged.
            return start;
        }
    }

    /*
     * The scheduling helpers that the parts above call: owner-thread hand-off, the timed pending
     * start, error and probe restarts, stop retries and foreground maintenance.
     */

    /**
     * The foreground maintenance check, scheduled while a scan runs in the foreground; cancelled
     * with the pending work.
     */
    private ScanReliabilityScheduler.Task maintenanceTask;

    static void setConfig(ScanRestartArbiter arbiter, ScanReliabilityConfig config) {
        arbiter.config = config;
    }

    static void setPendingStructuralConfig(ScanRestartArbiter arbiter, ScanReliabilityConfig config) {
        arbiter.pendingStructuralConfig = config;
    }

    /** Runs the task on the scheduler's owner thread: at once when already there. */
    private void runOnOwner(Runnable task) {
        scheduler.execute(task);
    }

    /**
     * Makes start the pending start and runs performPendingStart at the given elapsed time, in
     * place of any run scheduled before.
     */
    private void schedulePending(PendingStart start, long atElapsedMs) {
        pendingStart = start;
        cancelPendingTaskOnly();
        pendingTask = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                pendingTask = null;
                performPendingStart();
            }
        }, Math.max(0L, atElapsedMs - clock.elapsedRealtime()));
    }

    /**
     * Queues a restart after a failed attempt at the given elapsed time: a confirmation start
     * carrying the circuit's token, or a plain error recovery.
     */
    private void scheduleErrorRestart(long atElapsedMs, boolean confirmation, long confirmationToken) {
        if (!hasDemand || shutdownRequested) {
            return;
        }
        desiredGeneration++;
        enqueueStart(new PendingStart(desiredGeneration, desiredScanLevel,
                confirmation ? ScanStartReason.ERROR_CONFIRMATION : ScanStartReason.ERROR_RECOVERY,
                atElapsedMs, confirmation, confirmationToken));
    }

    /** Queues the circuit's next probe start at its time; Long.MAX_VALUE means none is due. */
    private void scheduleNextProbeIfRequired(long probeAtElapsedMs) {
        if (!hasDemand || shutdownRequested || probeAtElapsedMs == Long.MAX_VALUE) {
            return;
        }
        desiredGeneration++;
        enqueueStart(new PendingStart(desiredGeneration, desiredScanLevel,
                ScanStartReason.HALF_OPEN_COOLDOWN, probeAtElapsedMs, false, -1L));
    }

    /** Sends the stop again after the stop-failure backoff's next delay. */
    private void scheduleStopRetry() {
        cancelStopRetry();
        stopRetryTask = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                stopRetryTask = null;
                requestStopOnOwner();
            }
        }, stopFailureBackoff.nextDelayMs());
    }

    /** Schedules a held maintenance start again now that it may run. */
    private void refreshPendingStart(PendingStart start, long nowElapsedMs) {
        schedulePending(start, Math.max(nowElapsedMs, start.earliestElapsedMs));
    }

    /**
     * Checks maintenance when the running scan is next due for it (no-result deadline or session
     * refresh), and again after each check while the scan runs in the foreground with demand.
     */
    private void scheduleForegroundMaintenance(long nowElapsedMs) {
        cancelMaintenanceTask();
        long dueAt = config.isNoResultMaintenanceEnabled() ? noResultDueAt : Long.MAX_VALUE;
        long intervalMs = config.getSessionVariant().getIntervalMs();
        if (intervalMs > 0L && activeStartedAt >= 0L) {
            dueAt = Math.min(dueAt, activeStartedAt + intervalMs);
        }
        if (!config.isMaintenanceEnabled() || dueAt == Long.MAX_VALUE) {
            return;
        }
        maintenanceTask = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                maintenanceTask = null;
                long now = clock.elapsedRealtime();
                evaluateMaintenance(now);
                if (foreground && hasDemand && hasPhysicalBarrier() && !shutdownRequested) {
                    scheduleForegroundMaintenance(now);
                }
            }
        }, Math.max(0L, dueAt - nowElapsedMs));
    }

    /** Holds a maintenance start back in the background: it stays pending, unscheduled. */
    private void cancelPendingMaintenanceStart() {
        cancelPendingTaskOnly();
        cancelMaintenanceTask();
    }

    private void cancelMaintenanceTask() {
        if (maintenanceTask != null) {
            maintenanceTask.cancel();
            maintenanceTask = null;
        }
    }

    /** Drops every start and maintenance check scheduled under the old Bluetooth state. */
    private void invalidateScheduledWork() {
        cancelPendingStart();
        cancelMaintenanceTask();
    }

    /**
     * With Bluetooth off nothing confirms what the scanner still holds, so any barrier is
     * uncertain.
     */
    private boolean isPhysicalBarrierUncertain() {
        return hasPhysicalBarrier();
    }

    /** What a listener should do about a policy event's failure. */
    private static ScanSuggestedAction suggestedAction(ScanFailureReason reason) {
        if (reason == null || reason == ScanFailureReason.NONE) {
            return ScanSuggestedAction.NONE;
        }
        switch (reason) {
            case REGISTRATION_TIMEOUT:
            case FEATURE_UNSUPPORTED:
            case START_EXCEPTION:
                return ScanSuggestedAction.CHECK_PERMISSION_OR_SETTINGS;
            default:
                return ScanSuggestedAction.RETRY_LATER;
        }
    }
}
