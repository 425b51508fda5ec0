/*
 * The app's notification permission for the wear push: whether its notifications are on, asking
 * for the permission (Android 13 and later; earlier it is the settings switch alone), and the
 * importance of each of its notification channels (NotificationManager.IMPORTANCE_*, none when
 * notifications are off).
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat

object NotificationPermissionUtil {
    fun isNotificationEnabled(): Boolean {
        val context = ServiceLocator.getAppContext() ?: return false
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /** True when notifications may be shown; else asks for the permission (the answer comes with the request code). */
    fun requestPermission(activity: Activity, requestCode: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), requestCode)
            return false
        }
        return NotificationManagerCompat.from(activity).areNotificationsEnabled()
    }

    fun getPushChannels(context: Context): List<Int> {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return emptyList()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return listOf(NotificationManager.IMPORTANCE_DEFAULT)
        val manager = context.getSystemService(NotificationManager::class.java) ?: return emptyList()
        return manager.notificationChannels.map { it.importance }
    }
}
