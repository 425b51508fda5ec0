/*
 * Drawable resource identifiers for the panel loading images, never instantiated.
 */
package com.calverex.react_native_container;

public final class R$drawable {
    public static int panel_loading = 2131234219;

    public static int panel_rotate_loading = 2131234229;

    private R$drawable() {
    }
}
