/*
 * Supplies React Native with this plugin's native bridge modules and no views. createNativeModules
 * builds a new list holding two module instances, both made from the same application context.
 * createViewManagers always answers with an empty list, so the package adds no UI components. Each
 * method runs a fixed run of Tracer.trace calls before returning, and none of those calls receives
 * the values being returned.
 */
package com.calverex.smart.rnplugin.trctfacealivedetectmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Tracer;

/**
 * Register native component
 */
public class TRCTFaceAliveDetectManagerPackage implements ReactPackage {

    /**
     * React Native calls this while building its module registry, and each call creates new module
     * objects instead of reusing earlier ones.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A mutable list, so the two modules can be appended; the host receives them in the order
        // added.
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new TRCTFaceAliveDetectManager(reactContext));
        // The subclass is registered next to the base class, and its getName override fixes the
        // name it is exposed under.
        modules.add(new ThingRCTFaceAliveDetectManager(reactContext));

        // No trace call is given a reference to the list, so the list returned below holds exactly
        // the two modules added above.
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);

        // Always two entries, with the base class first.
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // These calls come before the return and take no part in what it returns.
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        // Collections.emptyList is immutable, so callers cannot add managers to this result.
        return Collections.emptyList();
    }

}
