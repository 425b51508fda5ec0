/*
 * What a thread pool knows about one of its tasks, for its slow-task and blocked-pool reports: how
 * long it waited before it ran, how long it ran, its state and a description.
 */
package com.calverex.smart.asynclib.schedulers;

public interface ITaskTracker {

    /** Milliseconds from submission until the task started (until now while it still waits). */
    long getWaitMillis();

    /** Milliseconds the task ran (until now while it still runs; 0 before it starts). */
    long getRunMillis();

    /** The task's state: waiting, running or finished. */
    String getStatus();

    /** A description of the task. */
    String getDescription();
}
