/*
 * The application context for the playback screens' defaults (the language of cloud requests,
 * the picture loader), under both names its callers use.
 */
package unnamed;

import android.content.Context;

public final class PlaybackDefaults {
    private PlaybackDefaults() {
    }

    public static Context getAppContext() {
        return ServiceLocator.getAppContext();
    }

    public static Context getContext() {
        return ServiceLocator.getAppContext();
    }
}
