/*
 * Stand-in for the camera SDK's video render surface (the SDK and its native renderer are not
 * served by any registry): a plain SurfaceView that a camera view creates for each stream, and
 * that the players bind to their video source (an IRegistorIOTCListener). Nothing is drawn on it.
 */
package com.calverex.smart.camera.ipccamerasdk.monitor;

import android.content.Context;
import android.view.SurfaceView;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;

public class Monitor extends SurfaceView implements IRegistorIOTCListener {

    public Monitor(Context context) {
        super(context);
    }
}
