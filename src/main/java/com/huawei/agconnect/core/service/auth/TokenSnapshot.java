/*
 * Describes a read-only view of authentication status: getState tells which of the four State
 * values applies and getToken gives the token string paired with it, with State being the fixed
 * set of values getState can return.
 */
package com.huawei.agconnect.core.service.auth;

import unnamed.Tracer;

public interface TokenSnapshot {
    State getState();

    String getToken();

    /**
     * The constants are declared in this order, so ordinal() gives SIGNED_IN 0, TOKEN_UPDATED 1,
     * TOKEN_INVALID 2 and SIGNED_OUT 3. Reordering them changes any value that is stored or
     * compared by ordinal.
     */
    enum State {
        SIGNED_IN, TOKEN_UPDATED, TOKEN_INVALID, SIGNED_OUT;

        static {
            // Runs once, when State is first initialized and after all four constants exist. It
            // only calls Tracer and assigns nothing, so the constants are the same with or without
            // this block.
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.traceAt(0);
            Tracer.trace();
            Tracer.traceAt(0);
        }
    }
}
