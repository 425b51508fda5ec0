/*
 * Provides the location object for the system location service. createLocation builds one
 * SystemLocation from the caller's Context and ILocationManager, runs a fixed run of Tracer calls,
 * and returns that same object as an ILocation. Nothing is kept between calls, so each call yields
 * a new instance that the caller must hold.
 */
package com.calverex.systemlocation;

import android.content.Context;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;
import com.calverex.smart.thingmodule_annotation.ThingService;
import com.calverex.stencil.location.SystemLocationService;

import unnamed.SystemLocation;
import unnamed.Tracer;

@ThingService
public class SystemLocationServiceImpl extends SystemLocationService {
    /**
     * The return type means SystemLocation must be assignable to ILocation. No null check is made
     * on context or listener here, so null input is passed straight to the SystemLocation
     * constructor.
     */
    @Override
    public ILocation createLocation(Context context, ILocationManager listener) {
        // Built first and held only in this local. If any later Tracer call throws, this instance
        // is lost and the caller gets the exception instead.
        SystemLocation location = new SystemLocation(context, listener);
        // The mark and record calls run in this fixed order, and record always gets the argument
        // 0. None of them is given location, so the object returned is the one built above,
        // whatever they do.
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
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
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        return location;
    }
}
