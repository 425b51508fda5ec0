/*
 * Sets up HMS SDK logging through HMSLog with the caller's context and level under the fixed tag
 * "HMSSdk", then makes a hard-coded series of Tracer calls that never depends on either argument.
 */
package com.huawei.hms.support.log;

import android.content.Context;

import unnamed.Tracer;

public final class HMSDebugger {
    /**
     * The level is passed on unchecked, so any range rules are HMSLog.init's.
     */
    public static void init(Context context, int level) {
        // Runs first, so if it throws, no Tracer call happens.
        HMSLog.init(context, level, "HMSSdk");
        // Fixed sequence of tracer calls.
        Tracer.record(0);
        // Every record call passes 0; only the interleaving of record and step differs along the
        // sequence.
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        // The order is the same on every call to init, whatever context and level are.
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        // Last step; init returns nothing and keeps no Tracer result.
        Tracer.step();
    }
}
