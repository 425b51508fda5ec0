/*
 * The app-wide things that code without a context of its own asks for: the Application, the
 * signed-in user's id, and the size of the navigation bar on screens that predate cutout insets.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;

public final class AppContexts {

    private AppContexts() {
    }

    public static Application getApplication() {
        return ServiceLocator.getApplication();
    }

    /** The signed-in user's id, or null when no one is signed in. */
    public static String getUid() {
        User user = ThingHomeSdk.getUserInstance().getUser();
        return user == null ? null : user.getUid();
    }

    public static String getUserId() {
        return getUid();
    }

    /**
     * The navigation bar's size in pixels as {right, bottom}: its width at the right edge in
     * landscape, or its height at the bottom edge in portrait; the other side is 0.
     */
    public static int[] getNavigationBarSize(Activity activity) {
        Resources resources = activity.getResources();
        boolean landscape = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int id = resources.getIdentifier(landscape ? "navigation_bar_width" : "navigation_bar_height", "dimen", "android");
        int size = id != 0 ? resources.getDimensionPixelSize(id) : 0;
        return landscape ? new int[] {size, 0} : new int[] {0, size};
    }
}
