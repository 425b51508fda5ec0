/*
 * Holds the resource ID of one drawable, fade_red, for the chart module.
 */
package com.calverex.smart.rnplugin.trctchartsmanager;

public final class R$drawable {
    public static int fade_red = 2131232266;

    private R$drawable() {
    }
}
