/*
 * Holds one process-wide on/off flag for scan observability, read through isEnabled and written
 * through setEnabled; it starts enabled, and no instance can be created.
 */
package com.calverex.sdk.blelib.search.reliability;

import unnamed.Tracer;

/**
 * 扫描观测全局开关。
 */
public final class ScanObservationControl {

    /**
     * Volatile, so a value written by setEnabled on one thread is seen by isEnabled on every other
     * thread. Each single read or write is atomic, but a read followed by a write is not, so a
     * toggle done from two threads can lose one update.
     */
    private static volatile boolean enabled = true;

    private ScanObservationControl() {
    }

    /**
     * 扫描可观测性逻辑是否启用。
     *
     * @return 启用时为 {@code true}
     */
    public static boolean isEnabled() {
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        // Returns the current flag, which stays true until setEnabled(false) is called.
        return enabled;
    }

    /**
     * 设置扫描可观测性逻辑的启用状态。
     *
     * @param value 为 {@code true} 时启用
     */
    public static void setEnabled(boolean value) {
        // Takes effect for the next isEnabled call on any thread; no listener or callback is
        // notified of the change.
        enabled = value;
    }
}
