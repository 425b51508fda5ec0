/*
 * One scan reliability config change for an open scan health session: while the session's stamp
 * is still valid it queues a ReportObservationTask on the service's scheduler, which reports the
 * listener's observation flag and this revision when it runs.
 */
package com.calverex.smart.ble.bs.scanhealth;

public class ConfigUpdateTask implements Runnable {
    public final ThingBleScanHealthService service;
    public final GenerationCache.Stamp stamp;
    public final ThingBleScanHealthService.ConfigListener listener;
    public final long revision;

    public ConfigUpdateTask(ThingBleScanHealthService service, GenerationCache.Stamp stamp,
                            ThingBleScanHealthService.ConfigListener listener, long revision) {
        this.service = service;
        this.stamp = stamp;
        this.listener = listener;
        this.revision = revision;
    }

    @Override
    public void run() {
        if (ThingBleScanHealthService.isCurrentGeneration(service, stamp)) {
            ThingBleScanHealthService.getScheduler(service).execute(new ReportObservationTask(this));
        }
    }
}
