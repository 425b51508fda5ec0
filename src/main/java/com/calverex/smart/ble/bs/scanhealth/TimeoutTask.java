/*
 * Handles a timeout for one generation. It does nothing if the service's stop flag is set or the
 * generation cache now holds a different generation. Otherwise it cancels the scheduler first and
 * only then calls onTimeout with this generation.
 */
package com.calverex.smart.ble.bs.scanhealth;

public class TimeoutTask implements Runnable {

    public final ThingBleScanHealthService service;
    public final long generation;

    public TimeoutTask(ThingBleScanHealthService service, long generation) {
        this.service = service;
        this.generation = generation;
    }

    @Override
    public void run() {
        if (ThingBleScanHealthService.getStopFlag(this.service).get())
        {
            return;
        }

        if (ThingBleScanHealthService.getGenerationCache(this.service).getGeneration() != this.generation)
        {
            return;
        }

        ThingBleScanHealthService.getScheduler(this.service).cancel();

        ThingBleScanHealthService.onTimeout(this.service, this.generation);
    }
}
