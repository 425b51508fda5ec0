/*
 * Stand-in for the camera SDK's zoom listener of a video render view. The app only hands it to the
 * view; the stand-in view keeps it and calls nothing on it.
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface OnRenderZoomListener {
}
