/*
 * Drawable ids of the device-sharing screens: the default head picture of a member or contact.
 */
package com.calverex.smart.sharedevice;

public final class R$drawable {
    public static int personal_user_icon_default = com.calverex.smart.R.drawable.personal_user_icon_default;
}
