/*
 * Maps drawable names of the amazon_login module to int resource IDs, one static field per name.
 * The fields are not final, so callers read them at run time instead of having compile-time
 * copies.
 */
package com.calverex.test.service.amazon_login;

public final class R$drawable {
    /**
     * Each _dark name comes right after its plain counterpart and has the next ID: 0x7f080127,
     * then 0x7f080128.
     */
    public static int alexa_back_button = 0x7f080127;
    public static int alexa_back_button_dark = 0x7f080128;
    public static int alexa_back_button_style = 0x7f080129;
    public static int alexa_back_button_style_dark = 0x7f08012a;
    public static int social_alexa_bind_fail = 0x7f08107b;
    public static int social_alexa_echo = 0x7f08107c;
    public static int social_alexa_guide_close = 0x7f08107d;
    public static int social_alexa_guide_close_dark = 0x7f08107e;
    public static int social_alexa_guide_icon = 0x7f08107f;
    public static int social_alexa_icon = 0x7f081080;
    public static int social_alexa_icon_dark = 0x7f081081;

    /**
     * Private, so the class is only a holder of values.
     */
    private R$drawable() {
    }
}
