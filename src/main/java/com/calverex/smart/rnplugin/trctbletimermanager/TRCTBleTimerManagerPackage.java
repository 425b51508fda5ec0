/*
 * Registers the BLE timer bridge with React Native. The host calls createNativeModules and
 * createViewManagers on this package. The first returns two native modules built on the same
 * application context, and the second returns no views. The Tracer calls that open each method
 * take no arguments from the context, and nothing they return is used.
 */
package com.calverex.smart.rnplugin.trctbletimermanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Tracer;

/**
 * Keeps no fields, so every call builds its result from scratch, and nothing is cached between
 * calls.
 */
public class TRCTBleTimerManagerPackage implements ReactPackage {
    /**
     * Builds a new list on each call, so two calls produce two separate pairs of module instances
     * rather than sharing one pair.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        // A mutable ArrayList keeps insertion order, so the modules reach the host in the order
        // they are added below.
        List<NativeModule> modules = new ArrayList<>();
        // Both modules receive the same reactContext passed in by the host. TRCTBleTimerManager is
        // first in the list and ThingRCTBleTimerManager second.
        modules.add(new TRCTBleTimerManager(reactContext));
        modules.add(new ThingRCTBleTimerManager(reactContext));
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        return modules;
    }

    /**
     * Supplies no UI components. The result is Collections.emptyList(), which is immutable, so a
     * caller that tries to add to it gets UnsupportedOperationException.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        return Collections.emptyList();
    }
}
