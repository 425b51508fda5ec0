/*
 * Holds the generated resource id for the ic_launcher_48 drawable.
 */
package com.calverex.smart.messagepush;

public final class R$drawable {
    public static int ic_launcher_48 = 2131232856;

    private R$drawable() {}
}
