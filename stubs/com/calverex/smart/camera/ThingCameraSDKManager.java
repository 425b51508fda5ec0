/*
 * Stand-in for the camera SDK's manager: its logger (Builder().getILog(), written to Android's
 * log) and its camera engine, which is the app's NativeCameraEngine (made once).
 */
package com.calverex.smart.camera;

import android.util.Log;

import com.calverex.smart.camera.api.ThingCameraEngineInterface;

import unnamed.NativeCameraEngine;

public final class ThingCameraSDKManager {
    /** The SDK's log. */
    public static final class ILog {
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    }

    private static final ThingCameraSDKManager INSTANCE = new ThingCameraSDKManager();
    private final ILog log = new ILog();

    private ThingCameraSDKManager() {
    }

    public static ThingCameraSDKManager Builder() {
        return INSTANCE;
    }

    public ILog getILog() {
        return log;
    }

    public static synchronized ThingCameraEngineInterface getCameraEngineInterface() {
        if (NativeCameraEngine.instance == null) {
            NativeCameraEngine.instance = new NativeCameraEngine();
        }
        return NativeCameraEngine.instance;
    }
}
