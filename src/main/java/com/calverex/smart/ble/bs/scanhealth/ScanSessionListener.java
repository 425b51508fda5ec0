/*
 * The session-opening step of a scan health start, run by ScanSessionListenerTask inside the
 * generation cache's runIfValid, so it happens only while the start's stamp is still valid.
 */
package com.calverex.smart.ble.bs.scanhealth;

public class ScanSessionListener implements Runnable {
    public final ScanSessionListenerTask task;

    public ScanSessionListener(ScanSessionListenerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ThingBleScanHealthService.openSession(task.startTask.service);
    }
}
