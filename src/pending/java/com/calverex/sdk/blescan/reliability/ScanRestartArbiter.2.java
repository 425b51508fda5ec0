/*
 * Arbitrates scan restarts by merging candidate starts into one pending start, then doing one of
 * three things with it: scheduling it at its earliest time, parking it until a stop completes when
 * a physical barrier is up, or holding it back when background maintenance is off. Maintenance
 * starts are charged against a maintenance budget, whose per-reason answers are folded into one
 * BudgetDecision. Error retries are timed from configured delays chosen by error code, and
 * half-open probe starts are gated by a registration circuit. The fields carry no locking;
 * enqueueConfig moves its work onto the owner through runOnOwner before it reads or writes them.
 */
package com.calverex.sdk.blescan.reliability;
import com.calverex.sdk.blelib.search.reliability.ScanCircuitState;
import com.calverex.sdk.blelib.search.reliability.ScanConfidence;
import com.calverex.sdk.blelib.search.reliability.ScanEventType;
import com.calverex.sdk.blelib.search.reliability.ScanFailureReason;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;
import com.calverex.sdk.blelib.search.reliability.ScanTimingBucket;

import unnamed.Tracer;

/**
 * Receives scan health events as a ScanHealthDispatcher listener and keeps the one pending start,
 * the restart parked behind a stop, and the active config and budget that decide when that start
 * may run.
 */
public final class ScanRestartArbiter implements ScanHealthDispatcher.Listener {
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

    private final ScanReliabilityClock clock;
    /**
     * Gates starts through inspectProbe and reports the state that enqueueConfig passes to
     * reconcilePolicies as the state before a config swap.
     */
    private ScanRegistrationCircuit circuit;
    private ScanReliabilityConfig config;
    /**
     * Bumped by one for each start that enforceShadowOpen creates, so each new start carries a
     * fresh generation number.
     */
    private long desiredGeneration;
    /**
     * Starts true. enqueueStart reads this flag; when false, maintenance starts are held back
     * unless the config enables background maintenance.
     */
    private boolean foreground = true;
    /**
     * Starts true; while false, enqueueStart drops every candidate.
     */
    private boolean bluetoothEnabled = true;
    /**
     * Integer.MIN_VALUE until a level is set; it is copied into starts that enforceShadowOpen
     * creates.
     */
    private int desiredScanLevel = Integer.MIN_VALUE;
    /**
     * Starts false; while false, enqueueStart drops candidates and enforceShadowOpen does nothing.
     */
    private boolean hasDemand;
    private MaintenanceBudget maintenanceBudget;
    /**
     * Session variant the maintenance budget was built for. A session refresh is charged only
     * while this equals the config's current variant.
     */
    private ScanReliabilityConfig.SessionVariant maintenanceBudgetSessionVariant;
    /**
     * The one merged start waiting to run; candidates are folded into it with merge rather than
     * queued separately.
     */
    private PendingStart pendingStart;
    /**
     * Start parked while a physical barrier forces a stop. Further parked starts are merged into
     * it, so it stays a single request.
     */
    private PendingStart restartAfterStop;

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
        BudgetDecision allowed2 = BudgetDecision.allowed();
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
        return allowed2;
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
            PendingStart pendingStart2 = this.pendingStart;
            if (pendingStart2 == null) {
                // The generation is incremented before use. Example: desiredGeneration 7 yields a
                // start with generation 8, and the field is left at 8.
                long generation = desiredGeneration += 1L;
                pendingStart2 = new PendingStart(generation, desiredScanLevel, ScanStartReason.HALF_OPEN_COOLDOWN, shadowDeadline, false, -1L);
            }
            // The pending start, new or reused, is scheduled at the shadow deadline rather than at
            // its own earliest time.
            schedulePending(pendingStart2, shadowDeadline);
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
                    long j = revision;
                    // Ignore configs that are not newer than the one already applied
                    if (j <= ScanRestartArbiter.appliedConfigRevisionOf(arbiter)) {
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
                    ScanRestartArbiter.setAppliedConfigRevision(arbiter, j);
                }
                // Compares by reference, not equals. The same instance is skipped only when no
                // structural change is still waiting, so resending the config retries a deferred
                // rebuild.
                if (nextConfig == ScanRestartArbiter.configOf(arbiter) && ScanRestartArbiter.pendingStructuralConfigOf(arbiter) == null) {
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
                ScanRestartArbiter.reconcilePolicies(target, previousConfig, nextConfig, previousState, now);
                // When the rebuild cannot be applied now, the config stays pending. The identity
                // check above then lets the next submission of the same instance try again.
                if (ScanRestartArbiter.canApplyStructuralConfig(ScanRestartArbiter.this, now)) {
                    ScanRestartArbiter.rebuildPolicies(ScanRestartArbiter.this, nextConfig);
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
            PendingStart pendingStart2 = pendingStart;
            schedulePending(pendingStart2, pendingStart2.earliestElapsedMs);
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
        long j2 = errorCode == 1 ? config.getStopRetryDelayMs() :
                (errorCode == 3 ? config.getInternalErrorRetryDelayMs() :
                (errorCode == 6 ? config.getCallbackGateWindowMs() :
                (errorCode == 2 && bucket == ScanTimingBucket.FAST_REJECT_LIKE ? jittered(config.getFastRetryDelayMs(), config.getFastRetryJitterRatio()) :
                config.getTimeoutRetryDelayMs())));
        // Example: base 10000 and a chosen delay of 2000 return 12000.
        return baseElapsedMs + j2;
    }

}
