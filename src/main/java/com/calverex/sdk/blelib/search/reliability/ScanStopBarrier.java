/*
 * Holds the one scanner-and-callback pair that may be live with the platform, with the attempt
 * and command that own it. A start is let through only while no pair is held; a stop runs the
 * platform stop on the held pair only for its owning command, and a stop that throws keeps the
 * pair (it may still be live), so further starts stay blocked until a stop succeeds or Bluetooth
 * goes off, which drops everything.
 */
package com.calverex.sdk.blelib.search.reliability;

public final class ScanStopBarrier<S, C> {
    public interface StopAction<S, C> {
        void stop(S scanner, C callback) throws Exception;
    }

    public static final class StopResult<S, C> {
        public enum Status { STOPPED, STOP_FAILED, OWNER_MISMATCH, NO_ACTIVE }

        private final Status status;
        private final S scanner;
        private final C callback;

        StopResult(Status status, S scanner, C callback) {
            this.status = status;
            this.scanner = scanner;
            this.callback = callback;
        }

        public Status getStatus() {
            return status;
        }

        public C getCallback() {
            return callback;
        }
    }

    private S scanner;
    private C callback;
    private long activeAttemptId = -1L;
    private long activeCommandId = -1L;
    private boolean lastStopFailed;

    public synchronized boolean tryAcquire(long attemptId, long commandId, S scanner, C callback) {
        if (hasActive() || scanner == null || callback == null) {
            return false;
        }
        this.scanner = scanner;
        this.callback = callback;
        activeAttemptId = attemptId;
        activeCommandId = commandId;
        lastStopFailed = false;
        return true;
    }

    public synchronized boolean hasActive() {
        return scanner != null;
    }

    /** Pairs that may still be registered with the platform: the held one, if any. */
    public synchronized int getKnownLiveWrapperCount() {
        return hasActive() ? 1 : 0;
    }

    /** Why a pair is still held (its stop failed) or that none is. */
    public synchronized ScanLifecycle getCleanupState() {
        if (!hasActive()) {
            return ScanLifecycle.STOPPED;
        }
        return lastStopFailed ? ScanLifecycle.STOP_FAILED : ScanLifecycle.STOPPING;
    }

    public synchronized long getActiveAttemptId() {
        return activeAttemptId;
    }

    public synchronized long getActiveCommandId() {
        return activeCommandId;
    }

    public synchronized StopResult<S, C> stop(long commandId, StopAction<S, C> action) {
        if (!hasActive()) {
            return new StopResult<>(StopResult.Status.NO_ACTIVE, null, null);
        }
        S heldScanner = scanner;
        C heldCallback = callback;
        if (activeCommandId != commandId) {
            return new StopResult<>(StopResult.Status.OWNER_MISMATCH, heldScanner, heldCallback);
        }
        try {
            action.stop(heldScanner, heldCallback);
        } catch (Exception e) {
            lastStopFailed = true;
            return new StopResult<>(StopResult.Status.STOP_FAILED, heldScanner, heldCallback);
        }
        clear();
        return new StopResult<>(StopResult.Status.STOPPED, heldScanner, heldCallback);
    }

    public synchronized void clearByBluetoothOff() {
        clear();
    }

    private void clear() {
        scanner = null;
        callback = null;
        activeAttemptId = -1L;
        activeCommandId = -1L;
        lastStopFailed = false;
    }
}
