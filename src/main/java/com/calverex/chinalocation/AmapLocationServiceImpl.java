/*
 * Supplies locations by building an AmapLocation from the caller's Android context and location
 * manager and returning it through the ILocation interface. The class keeps no fields, so every
 * call is independent of earlier ones.
 */
package com.calverex.chinalocation;

import android.content.Context;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;
import com.calverex.smart.thingmodule_annotation.ThingService;
import com.calverex.stencil.location.AmapLocationService;

import unnamed.AmapLocation;
import unnamed.Tracer;

/**
 * Overrides the one method of AmapLocationService, so code that holds only that base type gets an
 * AmapLocation back without naming the class itself.
 */
@ThingService
public class AmapLocationServiceImpl extends AmapLocationService {
    @Override
    public ILocation createLocation(Context context, ILocationManager iLocationManager) {
        Tracer.mark();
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        // A new instance is built on every call and nothing is cached or reused, so two calls
        // yield two separate objects, each tied to the context and manager passed in that call.
        AmapLocation amapLocation = new AmapLocation(context, iLocationManager);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        // Never null, since the result of a constructor is returned as is.
        return amapLocation;
    }
}
