/*
 * The legacy scan statistics of the BLE library: how many scans started, how long the current
 * one runs, and the failure-and-retry cycle whose outcome (the retry failed again, or results
 * came back) is reported once through BleBizDelegateManager.notifyScanResult.
 */
package com.calverex.sdk.blelib.search.le;

import android.os.SystemClock;

public final class ScanState {
    public int count;
    public int lastErrorCode;
    public boolean recovered;
    private long scanStartElapsedMs = -1L;
    private boolean uploaded;
    private boolean retry;

    public synchronized void onScanStart() {
        count++;
        // A start outside a retry begins a new cycle, whose outcome is reported again.
        if (!retry) uploaded = false;
        scanStartElapsedMs = SystemClock.elapsedRealtime();
    }

    public synchronized long getCurrentScanDuration() {
        return scanStartElapsedMs < 0 ? 0L : SystemClock.elapsedRealtime() - scanStartElapsedMs;
    }

    /** True while the outcome of the failure cycle has not been reported. */
    public synchronized boolean hasNotUploaded() {
        return !uploaded;
    }

    /** True after a failure, while the retry that follows has no outcome yet. */
    public synchronized boolean hasRetry() {
        return retry;
    }

    public synchronized void onScanFailed(int errorCode) {
        lastErrorCode = errorCode;
        retry = true;
    }

    public synchronized void onRetryFailed() {
        retry = false;
        recovered = false;
    }

    public synchronized void onRecoveredAfterRetry() {
        retry = false;
        recovered = true;
    }

    public synchronized void markUploaded() {
        uploaded = true;
    }
}
