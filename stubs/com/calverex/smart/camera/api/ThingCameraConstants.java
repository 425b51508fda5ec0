/*
 * Stand-in for the camera SDK's constants: the phone's network types as the engine numbers them
 * (the tree names none, so none is listed).
 */
package com.calverex.smart.camera.api;

public final class ThingCameraConstants {
    private ThingCameraConstants() {
    }

    public enum NetWorkType {
        ;

        public int value() {
            return ordinal();
        }
    }
}
