/*
 * The notification that the scene widget's sync shows while it runs as foreground work (below
 * Android 12), on its own low-importance channel.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.calverex.smart.R

object WidgetNotificationFactory {
    /**
     * The builder below uses this same id; on Android 8 and later a notification only shows in a
     * channel that has already been created under its id.
     */
    private const val CHANNEL_ID = "scene_widget_sync"

    @JvmStatic
    fun createNotification(context: Context): Notification {
        // Notification channels exist only from Android 8 (API 26); on older versions the builder
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.scene_widget_sync), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // setOngoing keeps the user from swiping the notification away while the sync runs; the
        // title and the channel name come from one string resource.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(context.getString(R.string.scene_widget_sync))
            .setOngoing(true)
            .build()
    }
}
