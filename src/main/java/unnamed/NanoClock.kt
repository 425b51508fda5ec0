/*
 * Supplies one shared time source whose reading is the JVM's monotonic nanosecond counter. The
 * object is created on first use and runs its init block once. After that, nanoTime reads
 * System.nanoTime on each call and keeps no state of its own.
 */
package unnamed

object NanoClock : TimeSource() {

    /**
     * Runs once, when the object is first touched, before any nanoTime call can return.
     */
    init {
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.trace();
    }

    /**
     * Readings have an arbitrary origin, so only the difference of two readings has meaning:
     * reading 1_000_000_000 and later 1_500_000_000 means 500 ms passed. Compare by subtracting,
     * as in later - earlier > 0, because the counter may wrap past the Long range and a plain
     * later > earlier test would then flip.
     */
    override fun nanoTime(): Long {
        // The counter is read before the trace calls, so the returned value marks the moment
        // nanoTime was entered, not the moment it returns.
        val nanoTime = System.nanoTime()
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.traceLevel(0);
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.trace();
        TracingKt.traceLevel(0);
        TracingKt.traceLevel(0);
        TracingKt.trace();
        return nanoTime;
    }
}
