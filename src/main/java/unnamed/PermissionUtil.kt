/*
 * Permission and feature checks of the wear push on the application context: whether a permission
 * is held, whether the app declares one (one it doesn't declare can't be granted, so it isn't
 * checked), whether the phone can push its calls (it has telephony) and can reach a watch (it has
 * Bluetooth).
 */
package unnamed

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtil {
    fun hasPermission(permission: String): Boolean {
        val context = ServiceLocator.getAppContext() ?: return false
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun shouldCheckPermission(permission: String): Boolean {
        val context = ServiceLocator.getAppContext() ?: return false
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        return info.requestedPermissions?.contains(permission) == true
    }

    fun isPushSupported(): Boolean = hasFeature(PackageManager.FEATURE_TELEPHONY)

    fun isWearDeviceSupported(): Boolean = hasFeature(PackageManager.FEATURE_BLUETOOTH)

    private fun hasFeature(feature: String): Boolean =
        ServiceLocator.getAppContext()?.packageManager?.hasSystemFeature(feature) == true
}
