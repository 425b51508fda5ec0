/*
 * Runs the scan reliability work on its owner thread: at once when called there, later
 * otherwise, or after a delay as a task that can be cancelled.
 */
package com.calverex.sdk.blescan.reliability;

public interface ScanReliabilityScheduler {

    /** A scheduled run that has not happened yet can be cancelled. */
    interface Task {
        void cancel();
    }

    void execute(Runnable runnable);

    boolean isOwnerThread();

    Task schedule(Runnable runnable, long delayMs);
}
