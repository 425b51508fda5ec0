/*
 * The Application context, for code that has none of its own.
 */
package unnamed;

import android.content.Context;

public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getContext() {
        return ServiceLocator.getApplication();
    }

    public static Context ctx() {
        return ServiceLocator.getApplication();
    }
}
