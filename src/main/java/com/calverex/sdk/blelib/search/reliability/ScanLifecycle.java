/*
 * Lists seven scan lifecycle states, from IDLE through STARTING, two ACTIVE states, STOPPING and
 * STOP_FAILED to STOPPED; declaration order fixes each constant's ordinal.
 */
package com.calverex.sdk.blelib.search.reliability;

import unnamed.Tracer;

/**
 * 扫描生命周期状态。
 */
public enum ScanLifecycle {
    IDLE,
    STARTING,
    ACTIVE_ASSUMED,
    ACTIVE_CONFIRMED,
    STOPPING,
    STOP_FAILED,
    STOPPED;

    static {
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
    }
}
