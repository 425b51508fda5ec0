/*
 * Declares the fisheye UI contract: create a view for a context, get its control API, and destroy
 * it.
 */
package com.calverex.smart.vr.render.api;

import android.content.Context;
import android.view.View;

import unnamed.ServiceHandle;

public abstract class VRFisheyeUiService extends ServiceHandle {
    public static final String SERVICE_NAME = "com.calverex.smart.vr.render.api.VRFisheyeUiService";

    public abstract View createView(Context context);

    public abstract VRFisheyeUiApi getUiApi();

    public abstract void destroy();
}
