/*
 * Pure static predicates over boolean snapshots of scan state that the caller passes in. One
 * decides whether a new scan request must wait before being committed, and the other decides
 * whether pending work may be drained. Neither method reads or keeps any state, so each result
 * depends only on the arguments.
 */
package com.calverex.sdk.blescan;

import unnamed.Tracer;

final class ScanRequestContinuationPolicy {

    /**
     * The private constructor means no instance is ever created and only the static methods are
     * used.
     */
    private ScanRequestContinuationPolicy() {
    }

    /**
     * Returns true when a commit must wait. A running scan blocks only when autoStop is false, so
     * scanRunning=true and autoStop=true with no completion or preemption gives false, while the
     * same call with autoStop=false gives true.
     */
    public static boolean isCommitBlocked(boolean scanRunning, boolean autoStop,
                                          boolean completing, boolean preempting) {
        return (scanRunning && !autoStop) || completing || preempting;
    }

    /**
     * Applies one of two rules, chosen by completing. While completing, preempting and
     * continuationInFlight are ignored. Otherwise only those two flags decide the result.
     */
    public static boolean isDrainEligible(boolean completing, boolean requestedAutoStop,
                                          boolean currentRequestSelfCompleted,
                                          boolean preempting, boolean continuationInFlight) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        boolean eligible;
        if (completing) {
            // During completion, draining is allowed only if auto-stop was requested and the
            // current request has not completed on its own. For example, requestedAutoStop=true
            // with currentRequestSelfCompleted=true gives false.
            eligible = requestedAutoStop
                    && !currentRequestSelfCompleted;
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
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
            Tracer.mark();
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
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
        } else {
            // Outside completion, a preemption or a continuation already in flight blocks
            // draining, so a second continuation is not approved while one is pending.
            eligible = !completing
                    && !preempting
                    && !continuationInFlight;
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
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
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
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
        }
        Tracer.step(0);
        return eligible;
    }
}
