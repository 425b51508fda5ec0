/*
 * Runs the scan-session step for a start request, and only through the generation cache's
 * runIfValid check against the stamp that request captured. StartScanTask queues this task on the
 * service scheduler. When it runs, it builds a ScanSessionListener around itself and hands it to
 * runIfValid, so the listener reaches the service and stamp through startTask.
 */
package com.calverex.smart.ble.bs.scanhealth;

import unnamed.Tracer;

public class ScanSessionListenerTask implements Runnable
{
    /**
     * The start request that queued this task. run reads its service and stamp, and the
     * ScanSessionListener gets to them through this reference.
     */
    public final StartScanTask startTask;

    public ScanSessionListenerTask(StartScanTask startTask) {
        this.startTask = startTask;
    }

    @Override
    public void run() {
        // runIfValid decides against startTask.stamp whether the listener runs. The stamp is the
        // one captured when the start was requested, not a fresh read.
        ThingBleScanHealthService.getGenerationCache(startTask.service)
                .runIfValid(startTask.stamp, new ScanSessionListener(this));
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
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
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
    }
}
