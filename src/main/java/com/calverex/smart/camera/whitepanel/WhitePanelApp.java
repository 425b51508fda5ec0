/*
 * Routes an incoming navigation request to the camera panel screen when the requested path
 * matches, through the route hook of AppEventRouter. The route method compares the path with one
 * fixed value. On a match, it hands the caller's context, bundle and entry type to ActivityHDUtil
 * to start ThingCameraPanelActivity. Any other path is ignored, and no state is kept between
 * calls.
 */
package com.calverex.smart.camera.whitepanel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.camera.base.utils.ActivityHDUtil;
import com.calverex.smart.camera.whitepanel.activity.ThingCameraPanelActivity;
import com.calverex.smart.thingmodule_annotation.ThingRouter;

import unnamed.AppEventRouter;
import unnamed.Tracer;

@ThingRouter
public class WhitePanelApp extends AppEventRouter {
    @Override
    public void route(Context context, String path, Bundle bundle, int enterType) {
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        // TextUtils.equals treats a null path as unequal to the constant, so a null path falls
        // through without starting anything.
        if (TextUtils.equals(path, "camera_panel")) {
            // The bundle and enterType are forwarded unchanged to the activity launch.
            ActivityHDUtil.startActivity(context, bundle, enterType,ThingCameraPanelActivity.class);
        }
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
    }
}
