/*
 * Builds the list of React Native view managers for the chart module and supplies no native
 * modules. React Native calls createNativeModules and createViewManagers on this package. The
 * second returns a new list holding one TRCTChartsManager and then one ThingRCTChartsManager. The
 * Tracer calls before and after never receive the list, so they do not change what is returned.
 */
package com.calverex.smart.rnplugin.trctchartsmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Tracer;

/**
 * Keeps no fields, so every call builds its result afresh and the two methods may be called in any
 * order.
 */
public class TRCTChartsManagerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Returns the shared immutable empty list, so adding to it throws
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        // A fresh ArrayList is made on each call, so a caller may change the returned list without
        // affecting later calls.
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new TRCTChartsManager());
        // Added after TRCTChartsManager, and its getName override returns the literal
        // "TRCTChartsManager".
        viewManagers.add(new ThingRCTChartsManager());
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        return viewManagers;
    }
}
