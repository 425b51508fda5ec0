/*
 * Source of jitter for scan retry delays: each call gives a value in [-1, 1] that scales a delay
 * by up to its jitter ratio either way.
 */
package com.calverex.sdk.blescan.reliability;

import java.util.Random;

public interface ScanJitterSource {
    double nextUnit();

    /** Uniform jitter from a random generator. */
    static ScanJitterSource random(Random random) {
        return () -> random.nextDouble() * 2d - 1d;
    }
}
