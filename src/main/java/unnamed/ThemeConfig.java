/*
 * One colour of the app's theme, looked up by its token name (B1..B5 backgrounds, M1..M4 accents,
 * as the theme SDK names them); its value is the colour as "#RRGGBB", or null for a name the theme
 * doesn't have.
 */
package unnamed;

import com.calverex.smart.theme.ThingTheme;

public final class ThemeConfig {
    private final String value;

    private ThemeConfig(String value) {
        this.value = value;
    }

    public static ThemeConfig load(String name) {
        Integer color = null;
        if (name != null) {
            switch (name.toUpperCase(java.util.Locale.ROOT)) {
                case "B1": color = ThingTheme.INSTANCE.getB1(); break;
                case "B2": color = ThingTheme.INSTANCE.getB2(); break;
                case "B3": color = ThingTheme.INSTANCE.getB3(); break;
                case "B4": color = ThingTheme.INSTANCE.getB4(); break;
                case "B5": color = ThingTheme.INSTANCE.getB5(); break;
                case "M1": color = ThingTheme.INSTANCE.getM1(); break;
                case "M2": color = ThingTheme.INSTANCE.getM2(); break;
                case "M3": color = ThingTheme.INSTANCE.getM3(); break;
                case "M4": color = ThingTheme.INSTANCE.getM4(); break;
                default: break;
            }
        }
        return new ThemeConfig(color == null ? null : String.format("#%06X", color & 0xFFFFFF));
    }

    public String getValue() {
        return value;
    }
}
