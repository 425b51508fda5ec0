/*
 * Tells whether the app shows its light theme, from the night-mode bit of the app's configuration.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static boolean isLightTheme() {
        Context context = AppContext.getContext();
        if (context == null) {
            return true;
        }
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night != Configuration.UI_MODE_NIGHT_YES;
    }
}
