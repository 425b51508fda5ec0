/*
 * The runtime permissions that Bluetooth and mesh devices need (from Android 6 the app asks for
 * them at run time): the Bluetooth pair that BluetoothPermissions checks, and the location
 * permission that Bluetooth scanning needs.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class BluetoothPermissionUtil {
    private BluetoothPermissionUtil() {
    }

    public static boolean shouldCheckPermissions(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasBluetoothPermission(Context context) {
        return BluetoothPermissions.hasBluetoothPermissions();
    }

    public static boolean hasLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
