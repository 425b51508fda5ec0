/*
 * Stand-in for the camera SDK's video render surface (the SDK and its native renderer are not
 * served by any registry): a plain SurfaceView that a camera view creates for each stream. Nothing
 * is drawn on it.
 */
package com.calverex.smart.camera.ipccamerasdk.monitor;

import android.content.Context;
import android.view.SurfaceView;

public class Monitor extends SurfaceView {

    public Monitor(Context context) {
        super(context);
    }
}
