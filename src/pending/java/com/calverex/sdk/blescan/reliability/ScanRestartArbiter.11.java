/*
 * Holds immutable value types that a scan-restart arbiter uses to describe a budget verdict and a
 * scan start that is waiting to run. Every PendingStart change goes through a copy method that
 * builds a new instance, so a held reference never changes under its owner. Gate and budget
 * deferrals each push the earliest start time later. Each also keeps a shadow copy of the time
 * before that deferral, so lifting one deferral can restore the earlier schedule. The two includes
 * flags record the maintenance reasons merged into one start, so removing one reason can fall back
 * to the other.
 */
package com.calverex.sdk.blescan.reliability;
import com.calverex.sdk.blelib.search.reliability.ScanHealthDispatcher;
import com.calverex.sdk.blelib.search.reliability.ScanStartReason;

import unnamed.Tracer;

public final class ScanRestartArbiter implements ScanHealthDispatcher.Listener {

    /**
     * Immutable result of a budget check. Its fields are package-private, so only code in this
     * package reads the verdict.
     */
    public static final class BudgetDecision {
        final boolean allowed;
        final boolean disabled;
        /**
         * Elapsed-time value at which another start may be allowed. The allowed() factory leaves
         * it at 0 because no wait applies.
         */
        final long nextAllowedAt;

        public BudgetDecision(boolean allowed, boolean disabled, long nextAllowedAt) {
            this.allowed = allowed;
            this.disabled = disabled;
            this.nextAllowedAt = nextAllowedAt;
        }

        /**
         * Shortcut for an unrestricted verdict: allowed, not disabled, and nextAllowedAt of 0.
         */
        public static BudgetDecision allowed() {
            return new BudgetDecision(true, false, 0L);
        }
    }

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

}
