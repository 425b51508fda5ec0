/*
 * Keeps at most one fisheye view per service instance. createView builds it on the first call and
 * returns that same view on every later call. destroy releases it and clears the field, so the
 * next createView builds a fresh one. All three methods lock on the instance, so creating,
 * releasing and reading the shared view cannot interleave. getUiApi returns the view itself as the
 * UI API, so it returns null before createView and after destroy.
 */
package com.calverex.smart.vr.render;

import android.content.Context;
import android.view.View;

import com.calverex.smart.thingmodule_annotation.ThingService;
import com.calverex.smart.vr.render.api.VRFisheyeUiApi;
import com.calverex.smart.vr.render.api.VRFisheyeUiService;
import com.calverex.smart.vr.render.view.VRFisheyeView;

import unnamed.Tracer;

@ThingService
public final class VRFisheyeUiServiceImpl extends VRFisheyeUiService {
    /**
     * The one view shared by every caller; null until createView runs and again after destroy.
     */
    private VRFisheyeView view;

    @Override
    public synchronized View createView(Context context) {
        // Later calls ignore their context argument and return the view built with the first
        // caller's context.
        if (view == null) {
            view = new VRFisheyeView(context);
        }
        return view;
    }

    @Override
    public synchronized void destroy() {
        if (view != null) {
            // The view is released before the reference is dropped. The null check makes a second
            // destroy do nothing instead of releasing twice.
            view.release();
            view = null;
        }
    }

    @Override
    public synchronized VRFisheyeUiApi getUiApi() {
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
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
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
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
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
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
        // Hands out the live view typed as VRFisheyeUiApi, the same object createView returned, or
        // null when no view exists.
        return view;
    }
}
