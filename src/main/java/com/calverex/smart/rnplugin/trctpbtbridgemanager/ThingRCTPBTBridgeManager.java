/*
 * Subclasses TRCTPBTBridgeManager, keeping all of its behaviour and constructor setup, and
 * overrides only getName to report a fixed module name.
 */
package com.calverex.smart.rnplugin.trctpbtbridgemanager;

import com.facebook.react.bridge.ReactApplicationContext;

import unnamed.Tracer;

public class ThingRCTPBTBridgeManager extends TRCTPBTBridgeManager{
    public ThingRCTPBTBridgeManager(ReactApplicationContext reactContext) {
        // The context goes straight to the parent, and this class keeps no state of its own.
        super(reactContext);
    }

    @Override
    public String getName() {
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        // Changing this literal changes the name JavaScript callers must use.
        return "TRCTPBTBridgeManager";
    }

}
