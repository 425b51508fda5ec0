/*
 * Stand-in for the camera SDK's screen modes of a multi-lens view (the SDK is not served by any
 * registry): short and long portrait, and landscape, each with the code that hosts pass around.
 */
package com.calverex.smart.camera.middleware.multicameraV2;

public enum ScreenMode {
    SHORT(0), LONG(1), HORIZONTAL(2);

    private final int code;

    ScreenMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The mode with this code, or null. */
    public static ScreenMode fromCode(int code) {
        for (ScreenMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return null;
    }
}
