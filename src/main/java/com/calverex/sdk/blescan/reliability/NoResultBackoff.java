/*
 * Returns retry delays from a fixed table of positive millisecond values. advance() moves one
 * entry forward and then stays on the last entry, and reset() goes back to the first.
 * currentDelayMs scales the current entry by optional jitter.
 */
package com.calverex.sdk.blescan.reliability;

/**
 * Not-thread-safe fixed-table no-result backoff state machine.
 */
public final class NoResultBackoff {
    private final long[] delaysMs;
    private final double jitterRatio;
    private int index;

    public NoResultBackoff(long[] delaysMs, double jitterRatio) {
        if (delaysMs == null || delaysMs.length == 0) {
            throw new IllegalArgumentException("delaysMs must not be empty"); // 中文注释：延迟表为空时抛出异常。
        }
        if (jitterRatio < 0.0d || jitterRatio > 1.0d) {
            throw new IllegalArgumentException("jitterRatio must be in [0, 1]"); // 中文注释：抖动比例不在 0~1 之间时抛出异常。
        }
        // The table is copied before validation, so later writes to the caller's array cannot
        // change the delays or add a non-positive value.
        this.delaysMs = delaysMs.clone();
        for (long delay : this.delaysMs) {
            if (delay <= 0L) {
                throw new IllegalArgumentException("delay must be > 0"); // 中文注释：延迟表中出现零或负数时抛出异常。
            }
        }
        this.jitterRatio = jitterRatio;
    }

    public void advance() {
        int next = index; // 中文注释：未到延迟表末尾时前进一格，到末尾后停在最后一项。
        if (next < delaysMs.length - 1) {
            index = next + 1;
        }
    }

    public long currentDelayMs(ScanJitterSource scanjittersource) {
        long base = delaysMs[index]; // 中文注释：取当前下标对应的基准延迟。
        if (jitterRatio == 0.0d || scanjittersource == null) {
            return base;
        }
        // With base 1000, ratio 0.2 and a unit of 0.5, the factor is 1.1 and the result is 1100;
        // clamping the unit keeps results between 800 and 1200.
        double unit = Math.max(-1.0d, Math.min(1.0d, scanjittersource.nextUnit()));
        double factor = 1.0d + unit * jitterRatio;
        return Math.max(0L, Math.round(base * factor));
    }

    public long getBaseDelayMs() {
        return delaysMs[index];
    }

    public int getIndex() {
        return index;
    }

    public void reset() {
        index = 0;
    }
}
