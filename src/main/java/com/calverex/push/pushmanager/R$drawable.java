/*
 * Drawable resource identifiers for the push manager module, read as static fields and never
 * instantiated.
 */
package com.calverex.push.pushmanager;

public final class R$drawable {
    public static int ic_launcher_48 = 2131232856;

    public static int push_background_with_shadow = 2131234459;

    public static int push_rectangle_icon = 2131234463;

    public static int push_warn_icon = 2131234466;

    private R$drawable() {
    }
}
