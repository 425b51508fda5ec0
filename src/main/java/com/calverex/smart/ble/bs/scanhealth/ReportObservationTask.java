/*
 * Does the delayed half of a ConfigUpdateTask. It reads service, stamp, listener and revision from
 * its owner only when it runs, not when it is queued. If the owner's stamp still passes
 * isCurrentGeneration, it reports the listener's observation flag and the owner's revision, with
 * the fourth argument fixed to true. Because the flag is read at run time, any change to the
 * listener between queuing and running is what gets reported.
 */
package com.calverex.smart.ble.bs.scanhealth;

import unnamed.Tracer;

/**
 * Reports the listener's observation state if the owner's generation is still current.
 */
public class ReportObservationTask implements Runnable
{
    /**
     * Shared with the ConfigUpdateTask that queued this task; every value reported is read through
     * it at run time.
     */
    public final ConfigUpdateTask owner;

    public ReportObservationTask(ConfigUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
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
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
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
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        // The check runs just before reporting rather than at queue time. If isCurrentGeneration
        // returns false for owner.stamp, nothing is reported and run only makes the Tracer calls
        // around it.
        if (ThingBleScanHealthService.isCurrentGeneration(this.owner.service, this.owner.stamp)) {
            // The fourth argument is always true on this path, the same literal
            // ObservationUpdateTask passes. isObservationEnabled() is called here, so the
            // listener's current value is sent.
            ThingBleScanHealthService.reportObservation(
                    this.owner.service,
                    this.owner.listener.isObservationEnabled(),
                    this.owner.revision,
                    true,
                    this.owner.stamp
            );
        }
        Tracer.mark();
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
        Tracer.mark();
        Tracer.mark();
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
        Tracer.record(0);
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
    }
}
