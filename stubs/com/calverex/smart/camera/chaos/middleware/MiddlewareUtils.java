/*
 * Stand-in for the camera middleware's helpers: the app context it works in.
 */
package com.calverex.smart.camera.chaos.middleware;

import android.content.Context;

import unnamed.ServiceLocator;

public final class MiddlewareUtils {

    private MiddlewareUtils() {
    }

    public static Context getContext() {
        return ServiceLocator.getAppContext();
    }
}
