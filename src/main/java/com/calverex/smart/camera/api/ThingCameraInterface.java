/*
 * The camera SDK's contract for one camera instance, as the app calls it. Only the members that
 * callers use stand here.
 */
package com.calverex.smart.camera.api;

public interface ThingCameraInterface {
    /** Sets the AOV (always-on video) play mode; returns the SDK's result code. */
    int setAovPlayMode(int mode);
}
