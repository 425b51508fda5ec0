/*
 * Hands out a fixed sequence of retry delays in milliseconds, one per nextDelayMs call, then
 * reports exhaustion with -1. Each instance owns a private copy of its delays and its own cursor,
 * so starting over needs a new instance.
 */
package com.calverex.sdk.blelib.search.reliability;

import androidx.annotation.RestrictTo;

import unnamed.Tracer;

/**
 * stopScan 失败后的退避序列。
 * <p>
 * 默认顺序为 100、500、2000 毫秒，共 3 次重试。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ScanStopRetryBackoff {
    /**
     * Shared defaults. Constructors clone the array before storing it, so no instance can change
     * these values for the others.
     */
    private static final long[] DEFAULT_DELAYS_MS;

    private final long[] delaysMs;
    /**
     * Position of the next delay to hand out. It starts at 0, stops at delaysMs.length and is
     * never reset.
     */
    private int index;

    static {
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        DEFAULT_DELAYS_MS = new long[] { 100L, 500L, 2000L };
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
    }

    public ScanStopRetryBackoff() {
        this(DEFAULT_DELAYS_MS);
    }

    /**
     * Rejects a null or empty array, and any negative delay, with IllegalArgumentException; a zero
     * delay is allowed.
     */
    public ScanStopRetryBackoff(long[] delaysMs) {
        if (delaysMs == null || delaysMs.length == 0) {
            throw new IllegalArgumentException("delaysMs must not be empty");
        }
        // Cloned before validation, so the check and all later reads use this copy; changing the
        // caller's array afterwards has no effect.
        this.delaysMs = delaysMs.clone();
        for (long delayMs : this.delaysMs) {
            if (delayMs < 0L) {
                throw new IllegalArgumentException("delayMs must be >= 0");
            }
        }
    }

    /**
     * 获取下一次重试延迟。
     *
     * @return 下一次延迟毫秒数；序列耗尽时返回 -1
     */
    public long nextDelayMs() {
        // Once the cursor reaches the end, every call returns -1 without advancing further. With
        // the defaults, successive calls give 100, 500, 2000, then -1 from the fourth call on.
        if (index >= delaysMs.length) {
            return -1L;
        }
        // Post-increment returns the current slot and moves the cursor one step, so each delay is
        // handed out exactly once per instance.
        return delaysMs[index++];
    }
}
