/*
 * Stand-in for the camera SDK's layout styles of a multi-lens view, each with its code.
 */
package com.calverex.smart.camera.middleware.multicameraV2;

public enum LayoutStyle {
    GRID(0), PICTURE_IN_PICTURE(1), TILED(2), THUMBNAIL(3);

    private final int code;

    LayoutStyle(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The style with this code, or null. */
    public static LayoutStyle fromCode(int code) {
        for (LayoutStyle style : values()) {
            if (style.code == code) {
                return style;
            }
        }
        return null;
    }
}
