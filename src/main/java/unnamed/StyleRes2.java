/*
 * Style resource ids that the camera UI reads by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class StyleRes2 {
    public static final int defaultTheme = R.style.defaultTheme;
    public static final int alternateTheme = R.style.alternateTheme;
    public static final int speedDialogTheme = R.style.speedDialogTheme;
    /** The light camera theme is the default one. */
    public static final int light_theme = R.style.defaultTheme;

    private StyleRes2() {
    }
}
