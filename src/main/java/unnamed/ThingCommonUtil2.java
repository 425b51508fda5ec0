/*
 * What kind of app this build is. isThingCommonApp: whether it is the platform's own general app
 * rather than a branded one, as the app's bool resource is_thing_common_app says. isChinaApp: whether
 * it is the build for the China region (bool resource is_china_app). isAvailable: whether an
 * activity can still be acted on (neither finishing nor destroyed).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class ThingCommonUtil2 {

    private ThingCommonUtil2() {
    }

    public static boolean isThingCommonApp(Context context) {
        return context.getResources().getBoolean(R.bool.is_thing_common_app);
    }

    public static boolean isChinaApp(Context context) {
        return context.getResources().getBoolean(R.bool.is_china_app);
    }

    public static boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
