/*
 * Runtime permissions of camera screens: true when the permission is held, else asks for it
 * (the answer comes to the activity with the request code) and returns false.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean checkAndRequest(Activity activity, String permission, int requestCode) {
        if (activity == null) {
            return false;
        }
        // Shared storage needs no permission for an app's own media from Android 10 on.
        if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission) && Build.VERSION.SDK_INT >= 29) {
            return true;
        }
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
