/*
 * Does the first hop of handling a scan-health event. It holds the service, the generation number
 * the event belongs to, and the ScanHealthEvent itself. run makes a set of Tracer calls and then
 * checks the generation. If it is no longer current, run returns without queuing anything.
 * Otherwise it queues a HealthEventDispatchTask, which checks again on the scheduler and then
 * calls handleHealthEvent. The event passes through both hops untouched.
 */
package com.calverex.smart.ble.bs.scanhealth;

import com.calverex.sdk.blelib.search.reliability.ScanHealthEvent;

import unnamed.Tracer;

public class HealthEventTask implements Runnable {

    public final ThingBleScanHealthService service;
    /**
     * Compared by value in both hops and also passed on to handleHealthEvent.
     */
    public final long generation;
    /**
     * Never inspected here; HealthEventDispatchTask hands it unchanged to handleHealthEvent.
     */
    public final ScanHealthEvent event;

    public HealthEventTask(ThingBleScanHealthService service, long generation, ScanHealthEvent event) {
        this.service = service;
        this.generation = generation;
        this.event = event;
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
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        // The Tracer calls above run on every path. Only the scheduling below depends on this
        // check.
        if (!ThingBleScanHealthService.isCurrentGeneration(this.service, this.generation))
        {
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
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
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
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
            Tracer.mark();
            // A stale event ends here, so the scheduler never receives work for an old generation.
            return;
        }

        // Passes this task so the dispatch hop reads the same final service, generation and event
        // references.
        ThingBleScanHealthService.getScheduler(this.service).execute(new HealthEventDispatchTask(this));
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
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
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
        Tracer.record(0);
        Tracer.mark();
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
    }
}
