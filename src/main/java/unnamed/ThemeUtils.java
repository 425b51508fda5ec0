/*
 * Tells whether the app shows its light theme, from the night-mode bit of the app's configuration.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

public final class ThemeUtils {

    /** Set by a screen that chooses its theme (the message list); null follows night mode. */
    private static volatile Boolean lightTheme;

    private ThemeUtils() {
    }

    public static void setLightTheme(boolean light) {
        lightTheme = light;
    }

    public static boolean isLightTheme() {
        Boolean forced = lightTheme;
        if (forced != null) {
            return forced;
        }
        Context context = AppContext.getContext();
        if (context == null) {
            return true;
        }
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night != Configuration.UI_MODE_NIGHT_YES;
    }
}
