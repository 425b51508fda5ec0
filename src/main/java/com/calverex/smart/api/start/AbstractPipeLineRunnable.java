/*
 * One step of the app's start pipeline. The Application runs each step once at start, on the
 * scheduler that runOn names, or on the starting thread when it names none.
 */
package com.calverex.smart.api.start;

import com.calverex.smart.asynclib.schedulers.Scheduler;

public abstract class AbstractPipeLineRunnable implements Runnable {

    /** The scheduler this step runs on; null runs it on the thread that starts the pipeline. */
    public Scheduler runOn() {
        return null;
    }
}
