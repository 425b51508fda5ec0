/*
 * Maps drawable names of the google_flip module to int resource IDs. The fields are static but not
 * final, so their values are read at run time.
 */
package com.calverex.test.service.google_flip;

public final class R$drawable {
    /**
     * Values rise with the names, for example google at 0x7f0806bf and google_assistant at
     * 0x7f0806c0.
     */
    public static int google = 0x7f0806bf;
    public static int google_assistant = 0x7f0806c0;
    public static int google_assistant_dark = 0x7f0806c1;
    public static int google_back_button = 0x7f0806c2;
    public static int google_back_button_dark = 0x7f0806c3;
    public static int google_back_button_style = 0x7f0806c4;
    public static int google_back_button_style_dark = 0x7f0806c5;
    public static int google_exchange = 0x7f0806c6;
    public static int google_guide_icon = 0x7f0806c7;
    public static int google_home_icon = 0x7f0806c8;

    /**
     * Blocks creating instances.
     */
    private R$drawable() {
    }
}
