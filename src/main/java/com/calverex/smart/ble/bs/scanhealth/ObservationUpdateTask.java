/*
 * Does the second hop of SnapshotTask's delivery. On the scheduler it checks the snapshot's
 * generation again, and only if it is still current does it report the snapshot's observation flag
 * and revision to the service, with the fourth argument fixed to true.
 */
package com.calverex.smart.ble.bs.scanhealth;

import unnamed.Tracer;

public class ObservationUpdateTask implements Runnable {

    /**
     * Supplies service, generation and snapshot. Nothing is copied, so every value is read through
     * this reference at run time.
     */
    public final SnapshotTask snapshotTask;

    public ObservationUpdateTask(SnapshotTask snapshotTask) {
        this.snapshotTask = snapshotTask;
    }

    @Override
    public void run() {
        // SnapshotTask's check was made before queuing. This one covers the time spent waiting on
        // the scheduler, so a generation that moved on in between gets no report.
        if (ThingBleScanHealthService.isCurrentGeneration(
                this.snapshotTask.service,
                this.snapshotTask.generation
        ))
        {
            ThingBleScanHealthService.reportObservation(
                    this.snapshotTask.service,
                    this.snapshotTask.snapshot.getConfig().isObservationEnabled(),
                    this.snapshotTask.snapshot.getRevision(),
                    true,
                    this.snapshotTask.generation
            );
        }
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
        Tracer.record(0);
        Tracer.mark();
    }
}
