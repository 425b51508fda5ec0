/*
 * Stand-in for the camera SDK's log: info lines go to the platform log.
 */
package com.calverex.smart.camera.base.log;

import android.util.Log;

public final class ThingCameraL {

    private ThingCameraL() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
