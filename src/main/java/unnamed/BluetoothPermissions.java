/*
 * Reports whether the app holds the Bluetooth runtime permissions that match the device's Android
 * version, always checking against the ThingSdk application's package.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calverex.smart.sdk.ThingSdk;

public class BluetoothPermissions {

    public static boolean hasBluetoothPermissions() {
        // Below Android 12 the app needs the legacy BLUETOOTH and BLUETOOTH_ADMIN pair, and from
        // 12 on it needs SCAN and CONNECT; both permissions of a pair must be granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return hasPermission(ThingSdk.getApplication(), Manifest.permission.BLUETOOTH_ADMIN) &&
                    hasPermission(ThingSdk.getApplication(), Manifest.permission.BLUETOOTH);
        } else {
            return hasPermission(ThingSdk.getApplication(), Manifest.permission.BLUETOOTH_SCAN) &&
                    hasPermission(ThingSdk.getApplication(), Manifest.permission.BLUETOOTH_CONNECT);
        }
    }


    public static boolean hasPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, ThingSdk.getApplication().getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

}
