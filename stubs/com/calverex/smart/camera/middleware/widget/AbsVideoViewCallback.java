/*
 * Stand-in for the camera SDK's camera-view callback: told when the view has created its render
 * surface and when the video is tapped.
 */
package com.calverex.smart.camera.middleware.widget;

public abstract class AbsVideoViewCallback {

    public void onCreated(Object view) {
    }

    public void videoViewClick() {
    }
}
