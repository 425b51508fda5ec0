/*
 * Posts system notifications for recording state changes (started, stopped, error, saved), each
 * opening NotificationDataReceiverActivity when tapped. Each public show method reads a title and
 * message from string resources, then passes them to showNotification with a fixed notification
 * id. showNotification registers the channel, builds the notification and posts it.
 * buildNotification chains buildIntent and buildExtras, so the record id and business type travel
 * in a nested Bundle to the receiver activity. Nothing is stored between calls, so every call
 * rebuilds the channel, intent and notification.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.NotificationHelper
import com.calverex.smart.earphone.enhance.R
import com.calverex.smart.earphone.enhance.receiver.NotificationDataReceiverActivity
import com.calverex.smart.sdk.ThingBaseSdk

/**
 * 录音状态通知助手
 *
 * 统一管理录音开始、录音结束、录音错误等状态的通知显示
 */
class RecordStatusNotificationUtils {

    /**
     * The companion object holds no fields, so these methods can be called from any thread or
     * component without setup, in any order.
     */
    companion object {

        /**
         * 显示录音开始通知
         *
         * @param context 上下文，默认从 ServiceLocator 获取，也支持手动传入
         * @param recordId 录音ID
         * @param businessType 业务类型
         */
        fun showRecordStartNotification(
            context: Context = ServiceLocator.getApplication(),
            recordId: String? = null,
            businessType: Int? = null
        ) {
            // Start and stop both post with id 1001. A stop notification therefore replaces a
            // start notification still on screen instead of adding a second one.
            val title = context.resources.getString(StringResources.recordStatusTitle)
            val message = context.resources.getString(StringResources.recordStartedMessage)

            showNotification(
                context = context,
                title = title,
                subtitle = message,
                notificationId = 1001,
                recordId = recordId,
                businessType = businessType
            )
        }

        /**
         * 显示录音结束通知
         *
         * @param context 上下文，默认从 ServiceLocator 获取，也支持手动传入
         * @param recordId 录音ID
         * @param businessType 业务类型
         */
        fun showRecordStopNotification(
            context: Context = ServiceLocator.getApplication(),
            recordId: String? = null,
            businessType: Int? = null
        ) {
            val title = context.resources.getString(StringResources.recordStatusTitle)
            val message = context.resources.getString(StringResources.recordStoppedMessage)

            showNotification(
                context = context,
                title = title,
                subtitle = message,
                notificationId = 1001,
                recordId = recordId,
                businessType = businessType
            )
        }

        /** Shows that the recording of the device paused (a call came in). */
        fun showRecordPauseNotification(
            context: Context = ServiceLocator.getApplication(),
            deviceId: String? = null,
            businessType: Int? = null
        ) {
            showNotification(
                context = context,
                title = context.resources.getString(StringResources.recordStatusTitle),
                subtitle = context.resources.getString(StringResources.recordPausedMessage),
                notificationId = 1001,
                recordId = RecordController.currentRecordId(),
                businessType = businessType
            )
        }

        /** Shows that the recording of the device goes on again (the call ended). */
        fun showRecordResumeNotification(
            context: Context = ServiceLocator.getApplication(),
            deviceId: String? = null,
            businessType: Int? = null
        ) {
            showNotification(
                context = context,
                title = context.resources.getString(StringResources.recordStatusTitle),
                subtitle = context.resources.getString(StringResources.recordResumedMessage),
                notificationId = 1001,
                recordId = RecordController.currentRecordId(),
                businessType = businessType
            )
        }

        /** Shows that the recording stopped on reaching its maximum duration. */
        fun showTimeLimitNotification(context: Context = ServiceLocator.getApplication()) {
            showNotification(
                context = context,
                title = context.resources.getString(StringResources.recordStatusTitle),
                subtitle = context.resources.getString(StringResources.recordTimeLimitMessage),
                notificationId = 1001,
                recordId = RecordController.currentRecordId(),
                businessType = RecordController.params?.businessType
            )
        }

        /**
         * 显示录音错误通知
         *
         * @param context 上下文，默认从 ServiceLocator 获取，也支持手动传入
         * @param recordId 录音ID
         * @param businessType 业务类型
         */
        fun showRecordErrorNotification(
            context: Context = ServiceLocator.getApplication(),
            recordId: String? = null,
            businessType: Int? = null
        ) {
            val title = context.resources.getString(StringResources.recordErrorTitle)
            val message = context.resources.getString(StringResources.recordErrorMessage)

            // Errors use their own id, 1002, so an error stays visible next to the latest start or
            // stop notification. A second error replaces the first.
            showNotification(
                context = context,
                title = title,
                subtitle = message,
                notificationId = 1002,
                recordId = recordId,
                businessType = businessType
            )
        }

        /**
         * 显示录音保存通知
         *
         * @param context 上下文，默认从 ServiceLocator 获取，也支持手动传入
         * @param recordId 录音ID
         * @param businessType 业务类型
         */
        fun showRecordSavedNotification(
            context: Context = ServiceLocator.getApplication(),
            recordId: String? = null,
            businessType: Int? = null
        ) {
            val title = context.resources.getString(StringResources.recordSavedTitle)
            val message = context.resources.getString(StringResources.recordSavedMessage)

            // Saved uses id 1003, so it does not overwrite the start, stop or error slots.
            showNotification(
                context = context,
                title = title,
                subtitle = message,
                notificationId = 1003,
                recordId = recordId,
                businessType = businessType
            )
        }

        /**
         * 显示通知的通用方法
         *
         * @param context 上下文
         * @param title 通知标题
         * @param subtitle 通知消息内容
         * @param notificationId 通知ID
         * @param recordId 录音ID
         * @param businessType 业务类型
         */
        fun showNotification(
            context: Context,
            title: String,
            subtitle: String,
            notificationId: Int,
            recordId: String?,
            businessType: Int?
        ) {
            // Every exception or error from resource lookup, building or posting is caught and
            // passed to L.e with its message. Callers get no return value or exception, so a
            // failed post is silent to them.
            try {
                // The channel must exist before notify on Android O and later, so it is created
                // first on every call. Creating a channel whose id already exists does not make a
                // duplicate.
                createNotificationChannel(context)

                val notification = buildNotification(context, title, subtitle, recordId, businessType)

                // The safe cast leaves notificationManager null if the service is missing, and
                // then the post is skipped without an error.
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                notificationManager?.notify(notificationId, notification)
            } catch (e: Throwable) {
                L.e("AIBUDS_RECORD_RecordStatusNotificationUtils", "showRecordStatusNotification error: ${e.message}")
            }
        }

        /**
         * 创建通知渠道（Android O 及以上）
         *
         * @param context 上下文
         */
        private fun createNotificationChannel(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val appContext = ThingBaseSdk.getApplication()
                val channelName = appContext.getString(
                    NotificationHelper.getStringId(appContext, "push_channel_default")
                )
                val channel = NotificationChannel(
                    "ai_record_status_reason",
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                notificationManager?.createNotificationChannel(channel)
            }
        }

        /**
         * 构建通知对象
         *
         * @param context 上下文
         * @param title 通知标题
         * @param message 通知消息内容
         * @param recordId 录音ID
         * @param businessType 业务类型
         * @return 构建好的通知对象
         */
        private fun buildNotification(
            context: Context,
            title: String,
            message: String,
            recordId: String?,
            businessType: Int?
        ): Notification {
            // The mapped type only supplies uniqueCode for the extras. The raw businessType is
            // also passed on unchanged.
            val recordBusinessType = RecordBusinessType.fromBusinessType(businessType)
            val intent = buildIntent(context, recordBusinessType, recordId, businessType)

            // The builder constructor that takes a channel id is used only from O onward, matching
            // the version check in createNotificationChannel.
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder(context, "ai_record_status_reason")
            } else {
                @Suppress("DEPRECATION")
                NotificationCompat.Builder(context)
            }

            // Extras are not part of PendingIntent identity, so the request code is derived from
            // the record id and business type. Notifications for different records then keep
            // their own PendingIntent. With FLAG_UPDATE_CURRENT, a new post for the same record
            // and type overwrites the extras of that PendingIntent. FLAG_IMMUTABLE is required on
            // Android 12 and later.
            val pendingIntent = PendingIntent.getActivity(
                context,
                "$recordId|$businessType".hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // The fixed icon, title, message, default priority, public visibility, the
            // PendingIntent and true are passed to the builder's methods, in this chained order.
            return builder
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher_48)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .build()
        }

        /**
         * 构建通知 Intent
         *
         * @param context 上下文
         * @param recordBusinessType 录音业务类型
         * @param recordId 录音ID
         * @param businessType 业务类型
         * @return 构建好的 Intent
         */
        private fun buildIntent(
            context: Context,
            recordBusinessType: RecordBusinessType,
            recordId: String?,
            businessType: Int?
        ): Intent {
            val extras = buildExtras(recordBusinessType, recordId, businessType)
            // FLAG_ACTIVITY_NEW_TASK is needed when the activity starts from a non-activity
            // context. The caller's default context is not an activity. FLAG_ACTIVITY_CLEAR_TOP
            // reuses an existing instance of the receiver activity by clearing the activities
            // above it.
            return Intent(context, NotificationDataReceiverActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // All values go in one nested Bundle under "notificationData", so the receiver
                // must read that Bundle first rather than the top-level extras.
                putExtra("notificationData", extras)
            }
        }

        /**
         * 构建通知 Extras 数据包
         *
         * @param recordBusinessType 录音业务类型
         * @param recordId 录音ID
         * @param businessType 业务类型
         * @return 构建好的 Bundle
         */
        private fun buildExtras(
            recordBusinessType: RecordBusinessType,
            recordId: String?,
            businessType: Int?
        ): Bundle {
            // recordId may be stored as null. A null businessType becomes 0, so for example a call
            // without a type still delivers businessType = 0. "from" is always
            // "push_notification", which marks a launch that came through this path.
            return Bundle().apply {
                putString(
                    "uniqueCode",
                    recordBusinessType.uniqueCode
                )
                putString(
                    "recordId",
                    recordId
                )
                putInt(
                    "businessType",
                    businessType ?: 0
                )
                putString(
                    "from",
                    "push_notification"
                )
            }
        }
    }
}
