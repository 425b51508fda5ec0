/*
 * Runs work on the threads a scheduler owns: execute at once, executeDelayed after a delay in
 * milliseconds.
 */
package com.calverex.smart.asynclib.schedulers;

import java.util.concurrent.Executor;

public interface Scheduler extends Executor {

    /** Runs the work once the delay, in milliseconds, has passed. */
    void executeDelayed(Runnable runnable, long delayMs);
}
