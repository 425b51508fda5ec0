/*
 * The application context for the playback screens' defaults (the language of cloud requests,
 * the picture loader), under both names its callers use, and whether the app is in the
 * background (no screen of it is shown).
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

    public static boolean isInBackground() {
        return !AppLifecycle.INSTANCE.isStarted();
    }
}
