/*
 * Does the first hop of delivering a config snapshot. It holds the service, the generation number
 * captured with the snapshot, and the snapshot from ScanReliabilityConfigProvider. If that
 * generation is no longer current, run returns and nothing is queued. Otherwise it queues an
 * ObservationUpdateTask, which checks again and reports the snapshot's observation flag and
 * revision. The two checks, one before queuing and one when the queued task runs, mean that a
 * generation change while the update waits on the scheduler still stops the report.
 */
package com.calverex.smart.ble.bs.scanhealth;

import com.calverex.sdk.blescan.reliability.ScanReliabilityConfigProvider;

import unnamed.Tracer;

public class SnapshotTask implements Runnable
{
    public final ThingBleScanHealthService service;
    /**
     * A plain number compared by value at both checks. The same number is also passed on to
     * reportObservation as its last argument.
     */
    public final long generation;
    /**
     * Not read in this task. ObservationUpdateTask reads getConfig().isObservationEnabled() and
     * getRevision() from it.
     */
    public final ScanReliabilityConfigProvider.Snapshot snapshot;

    public SnapshotTask(ThingBleScanHealthService service, long generation,
            ScanReliabilityConfigProvider.Snapshot snapshot) {
        this.service = service;
        this.generation = generation;
        this.snapshot = snapshot;
    }

    @Override
    public void run() {
        Tracer.record(0);
        Tracer.mark();
        // A stale snapshot is dropped here, with no scheduler work at all.
        if (!ThingBleScanHealthService.isCurrentGeneration(this.service, this.generation))
        {
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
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
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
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
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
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
            // Ends run on the stale path, so only a current generation ever reaches the scheduler
            // call below.
            return;
        }
        // Passes this task itself. The references it holds are final, so the follow-up sees the
        // same service, generation and snapshot objects.
        ThingBleScanHealthService.getScheduler(this.service).execute(new ObservationUpdateTask(this));
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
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
        Tracer.record(0);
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
        Tracer.record(0);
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
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
    }
}
