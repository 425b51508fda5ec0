/*
 * Hands React Native this plugin's native modules. createNativeModules builds two bridge managers
 * over the same ReactApplicationContext, and createViewManagers adds no views. React Native calls
 * both methods when it loads the package.
 */
package com.calverex.smart.rnplugin.trctpbtbridgemanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Tracer;

public class TRCTPBTBridgeManagerPackage implements ReactPackage {
    
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list is built on every call, so each React context gets its own module instances.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new TRCTPBTBridgeManager(reactContext));
        // The subclass is registered alongside its parent as a separate instance over the same
        // context.
        modules.add(new ThingRCTPBTBridgeManager(reactContext));
        return modules;
    }


    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // None of the Tracer calls below feed into the returned value.
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        // An empty list means this package adds no native UI components.
        return Collections.emptyList();
    }
}
