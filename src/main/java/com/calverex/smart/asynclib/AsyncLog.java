/*
 * Hands log lines to whichever single listener is currently registered on a shared singleton.
 * Callers use INSTANCE, install a listener with setListener, and each log call forwards its name
 * and message to that listener on the calling thread. With no listener set, the message is
 * dropped. The listener field is the only state that log reads, and any thread can replace or
 * clear it at any time.
 */
package com.calverex.smart.asynclib;

import unnamed.Tracer;

/**
 * Forwards log messages to a registered listener.
 */
public final class AsyncLog {

    private boolean enabled = false;

    /**
     * Assigned only at the end of the static initializer, so it is non-null once the class has
     * finished initializing.
     */
    public static final AsyncLog INSTANCE;

    static {
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        INSTANCE = new AsyncLog();
    }

    /**
     * Volatile so that a listener set on one thread is seen by log calls on other threads without
     * any locking.
     */
    private volatile AsyncLogListener listener;

    /**
     * Private so that INSTANCE stays the one object holding the listener.
     */
    private AsyncLog() {

    }

    //You will receive the log
    public interface AsyncLogListener {
        /**
         * Called synchronously inside log on the caller's thread; the first argument is whatever
         * name the caller passed to log.
         */
        void onLog(String thread, String msg);
    }

    /**
     * Replaces any earlier listener; passing null turns forwarding off for all later log calls.
     */
    public void setListener(AsyncLogListener listener) {
        this.listener = listener;
    }

    public void log(String name, String msg) {
        // Read once into a local so the null check and the call use the same listener, even if
        // setListener runs in between.
        AsyncLogListener current = this.listener;
        if (current != null) {
            current.onLog(name, msg);
        }
        // These calls run whether or not a listener was present.
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
    }
}
