/*
 * Carries a scan-start request, made of the service, a generation stamp and a health listener, and
 * passes it on to the service scheduler as a ScanSessionListenerTask. Running it starts no scan by
 * itself; it only queues the next hop. The stamp check in ScanSessionListenerTask therefore
 * happens later on the scheduler, after any work queued ahead of it.
 */
package com.calverex.smart.ble.bs.scanhealth;

import com.calverex.smart.bluet.api.scanhealth.ThingBleScanHealthListener;

import unnamed.Tracer;

public class StartScanTask implements Runnable {
    /**
     * Source of both the scheduler used here and the generation cache used by the next hop.
     */
    public final ThingBleScanHealthService service;
    /**
     * Fixed at construction and never refreshed, so a request stays tied to the generation it was
     * made in.
     */
    public final GenerationCache.Stamp stamp;
    /**
     * Reachable by the next hop through this task reference, since ScanSessionListenerTask holds
     * the whole StartScanTask.
     */
    public final ThingBleScanHealthListener listener;

    public StartScanTask(ThingBleScanHealthService service,
                  GenerationCache.Stamp stamp, ThingBleScanHealthListener listener)
    {
        this.service = service;
        this.stamp = stamp;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Queuing happens before the Tracer calls, so the follow-up is already on the scheduler
        // even if a later call throws.
        ThingBleScanHealthService.getScheduler(this.service)
                .execute(new ScanSessionListenerTask(this));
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
    }
}
