/*
 * Colour helpers of the system-bar styling: a "#RRGGBB"/"#AARRGGBB" string as a colour int, and
 * whether icons drawn on a theme colour should be light.
 */
package unnamed;

import android.graphics.Color;

import com.calverex.smart.theme.ThingTheme;

public final class ColorUtils2 {
    private ColorUtils2() {
    }

    /** The colour with its alpha set to the given fraction (0 transparent, 1 opaque). */
    public static int adjust(int color, float alpha) {
        return Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The colour of a hex string; 0 (transparent) for null or a string that is no colour. */
    public static int toColorInt(String hex) {
        if (hex == null || hex.isEmpty()) {
            return 0;
        }
        try {
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (IllegalArgumentException e) {
            Logger2.error("ColorUtils2", "not a colour: " + hex);
            return 0;
        }
    }

    /**
     * Light icons on a dark theme colour. A name whose colour is unknown (transparent) keeps the
     * dark icons of the light theme.
     */
    public static boolean resolveColor(String name, int color) {
        if (Color.alpha(color) == 0) {
            Logger2.log("ColorUtils2", "no theme colour for " + name);
            return false;
        }
        return ThingTheme.INSTANCE.isDarkColor(color);
    }
}
