/*
 * Singleton that turns an incoming call into a ringing state on the device and clears that state
 * when the call ends. startCallService checks the intent and notification permissions, then hands
 * the call to WorkManager as JSON under the AiToyCallWorker tag. startCall does the ringing: it
 * stores the application context and the call, registers this object with the SDK's
 * callModelService, and posts a call-style notification with a full-screen intent while a looping
 * vibration runs. Remote state changes via x1, timeout and the notification's decline button all
 * post to the main thread and end in tearDown, which resets active so the next call is accepted.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.widget.RemoteViews

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.alibaba.fastjson.JSON
import com.calverex.smart.ai.toy.call.R
import com.calverex.smart.ai.toy.call.incoming.AiToyCallWorker
import com.calverex.smart.ai.toy.call.ui.AiToyCallActivity
import com.calverex.smart.call.module.api.ThingCallSDK
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.ui.ICallInterfaceListener

/**
 * Android 专属：AI 机器人来电的原生通知 + 振动 + UI 处理（单例）。
 */
object AiToyCallHandler : ICallInterface {
    /** The handler itself, as its callers (the call provider, the worker) reach it. */
    @JvmStatic
    val instance: AiToyCallHandler
        get() = this

    /**
     * Action of the decline broadcast. declinePendingIntent sends it with the package set, and
     * CallRejectReceiver compares against it before acting.
     */
    private const val ACTION_REJECT = "AiToyCall_.NOTIFICATION_REJECT"

    /**
     * The same ID is used by notify in startRinging and by cancel in stopRinging and tearDown, so
     * a new call replaces the earlier notification instead of adding a second one.
     */
    private const val NOTIFICATION_ID = 204
    /**
     * createNotificationChannel may delete and recreate this channel when its settings fall short.
     */
    private const val CHANNEL_ID = "ai_toy_call_incoming"

    /**
     * Request codes for the accept (activity) and decline (broadcast) PendingIntents built in
     * buildNotification.
     */
    private const val UNIT_ACTIVITY = 0
    private const val UNIT_BROADCAST = 1
    private const val VIBRATION_OFF_DURATION = 500L
    private const val VIBRATION_ON_DURATION = 1500L
    private const val NOTIFICATION_ACCENT_COLOR = -1353943
    /**
     * Keys of the worker input Data written by startCallService; whatever reads that Data needs
     * these same keys.
     */
    private const val KEY_CALL_JSON = "key_call_json"
    private const val KEY_TITLE = "key_title"
    private const val KEY_CONTENT = "key_content"
    private const val KEY_URL = "key_url"

    /**
     * Main-looper handler; x1, timeout and the decline path post their teardown here, so state is
     * cleared on the main thread whichever thread the callback arrives on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 多线程读写，volatile 保证可见性
    @Volatile
    private var active = false

    /**
     * Set by startCall and cleared last by tearDown. unregisterRejectReceiver also depends on it,
     * which is why tearDown unregisters before nulling it.
     */
    private var appContext: Context? = null
    private var notificationManager: NotificationManager? = null
    private var vibrator: Vibrator? = null
    /**
     * At most one receiver is held, because registerRejectReceiver unregisters any earlier one
     * first.
     */
    private var rejectReceiver: BroadcastReceiver? = null

    /**
     * Read and written only through k and p, so tearDown reads it with k() before p(null) clears
     * it.
     */
    private var currentCall: ThingCall? = null

    /**
     * Written through E1 and read through u2; rejectCall is its only reader here.
     */
    private var listener: ICallInterfaceListener? = null

    /**
     * Stored by startCall and cleared by tearDown.
     */
    private var url: String? = null

    /**
     * 停止铃声：取消来电通知与 AiToyCallWorker 任务，并清理全部状态。
     */
    @JvmStatic
    fun stopRinging(context: Context) {
        CallModuleLog.info("AiToyCall_Handler", "stopRinging")
        val ctx = context.applicationContext
        // Uses its own NotificationManager from the given context rather than the field, so the
        // notification is cancelled even when startCall never set the field. runCatching keeps a
        // failure here from skipping the later steps.
        runCatching {
            val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            nm?.cancel(NOTIFICATION_ID)
        }
        runCatching {
            // Cancels any request enqueued by startCallService, found by the tag added there.
            WorkManager.getInstance(ctx).cancelAllWorkByTag("AiToyCallWorker")
        }
        tearDown()
    }

    /**
     * The user's session ends: a ringing call and an alert still queued for the worker end with it.
     */
    fun onLogout() {
        CallModuleLog.info("AiToyCall_Handler", "onLogout")
        (appContext ?: ServiceLocator.getAppContext())?.let { stopRinging(it) }
    }

    /**
     * 进入来电状态：保存上下文与通话，注册通话回调并开始响铃。已处于活动状态时忽略。
     *
     * @param context 任意上下文，内部使用其 ApplicationContext
     * @param call    来电
     * @param title   通知标题
     * @param content 通知内容
     * @param url     随来电传入的 URL
     */
    fun startCall(
        context: Context,
        call: ThingCall,
        title: String,
        content: String,
        url: String?
    ) {
        CallModuleLog.info("AiToyCall_Handler", "onStartCommand enter active=$active context=$context")
        // While one call rings, a second returns here without touching stored state; only tearDown
        // resets active.
        if (active) {
            CallModuleLog.warn("AiToyCall_Handler", "onStartCommand ignored: already active")
            return
        }
        active = true
        // Kept as the application context because this object lives for the whole process, longer
        // than any caller.
        appContext = context.applicationContext
        notificationManager =
            appContext?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        this.url = url
        // The call is stored before SDK registration, so tearDown can read it back through k() to
        // remove the same call interface.
        p(call)
        val callModelService = ThingCallSDK.callModelService
        // Without callModelService this object is never added as a call interface, so ringing can
        // end only through paths that need no callbacks, such as the decline action or
        // stopRinging.
        if (callModelService != null) {
            callModelService.launchUISuccess(call, null)
            // 注册 ICallInterface 监听，接收远端 callUpdate 回调。
            callModelService.addCallInterface(call, this@AiToyCallHandler)
        }

        // 启动响铃：注册拒接广播 + 发通知 + 振动。
        startRinging(call, title, content)
    }

    private fun startRinging(
        thingCall: ThingCall, intentTitle: String, intentContent: String
    ) {
        val ctx = appContext
        if (ctx == null) {
            CallModuleLog.error("AiToyCall_Handler", "startRinging aborted: appContext is null")
            return
        }
        CallModuleLog.info(
            "AiToyCall_Handler",
            "startRinging NOTIFICATION_ID=$NOTIFICATION_ID ctx=$ctx nm=$notificationManager"
        )
        // The receiver is registered before the notification is posted, so a tap on decline right
        // after posting already has a listener.
        registerRejectReceiver(ctx)

        val notification = buildNotification(
            ctx,
            thingCall,
            intentTitle,
            intentContent
        )
        // If the NotificationManager cast failed, nothing is posted but the vibration below still
        // starts.
        notificationManager?.notify(NOTIFICATION_ID, notification)
        CallModuleLog.info("AiToyCall_Handler", "startRinging notification posted")

        startVibration(ctx)
    }

    private fun registerRejectReceiver(context: Context) {
        unregisterRejectReceiver()
        rejectReceiver = CallRejectReceiver()
        val filter = IntentFilter(ACTION_REJECT)
        // Android 13+ 需显式声明 Context.RECEIVER_NOT_EXPORTED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Not exported, so only broadcasts from this app reach it. declinePendingIntent runs
            // as this app and names its package, so it still arrives.
            context.registerReceiver(
                rejectReceiver, filter, Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.registerReceiver(rejectReceiver, filter)
        }
    }

    /**
     * The legacy vibrate(long[], int) reads the array as alternating off and on durations starting
     * with off. This pattern therefore waits 1500 ms and vibrates 500 ms, and repeat index 0 loops
     * that 2000 ms cycle until cancelVibrator runs.
     */
    private fun startVibration(context: Context) {
        @Suppress("DEPRECATION") vibrator =
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        // repeat = 0：从头循环振动，直到 cancel
        @Suppress("DEPRECATION")
        vibrator?.vibrate(
            longArrayOf(VIBRATION_ON_DURATION, VIBRATION_OFF_DURATION), 0
        )
    }

    private fun buildNotification(
        ctx: Context,
        thingCall: ThingCall,
        title: String,
        content: String
    ): Notification {
        // The channel must exist before posting under CHANNEL_ID; from O onward, a notification
        // for a missing channel is not shown.
        createNotificationChannel(ctx)

        val bundle = Bundle()
        bundle.putParcelable("thing_call", thingCall)

        // 点击通知或接听按钮进入 AiToyCallActivity
        val acceptPendingIntent = PendingIntent.getActivity(
            ctx,
            UNIT_ACTIVITY,
            Intent(ctx, AiToyCallActivity::class.java).apply {
                putExtra("thing_call", thingCall)
                // NEW_TASK lets the activity start from a notification outside any task; CLEAR_TOP
                // reuses an existing instance instead of stacking another. This one PendingIntent
                // serves the content tap, the full-screen intent, the accept action and the custom
                // layout's accept button.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // 拒接通过应用内广播交给 CallRejectReceiver 处理
        val declinePendingIntent = PendingIntent.getBroadcast(
            ctx,
            UNIT_BROADCAST,
            Intent(ACTION_REJECT).apply { setPackage(ctx.packageName) },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val pillTitle = title
        val pillContent = content

        // From O onward the channel's importance decides how the notification alerts. Below O, the
        // PRIORITY_MAX set next plays that part.
        @Suppress("DEPRECATION")
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(ctx, CHANNEL_ID)
        } else {
            Notification.Builder(ctx)
        }
        // setAutoCancel(false) keeps the notification after a tap; only cancel(NOTIFICATION_ID) in
        // tearDown or stopRinging removes it. The full-screen intent lets the system open the call
        // screen directly instead of only showing a heads-up.
        @Suppress("DEPRECATION")
        builder
            .setSmallIcon(R.drawable.ic_launcher_48)
            .setContentTitle(pillTitle)
            .setContentText(pillContent)
            .setSubText(pillContent)
            .setContentIntent(acceptPendingIntent)
            .setAutoCancel(false)
            .setPriority(Notification.PRIORITY_MAX)
            .setShowWhen(false)
            .setColor(NOTIFICATION_ACCENT_COLOR)
            .setCategory(Notification.CATEGORY_CALL)
            .setFullScreenIntent(acceptPendingIntent, true)
        // 拒接按钮
        @Suppress("DEPRECATION")
        builder.addAction(
            R.drawable.aitoy_ic_phone_fill, "", declinePendingIntent
        )
        // 接听按钮
        @Suppress("DEPRECATION")
        builder.addAction(
            R.drawable.aitoy_ic_phone_fill, "", acceptPendingIntent
        )

        // 使用应用图标作为 LargeIcon
        val largeIcon = loadAppIcon(ctx)
        // With no usable icon, the builder keeps its default and the notification is posted
        // anyway.
        if (largeIcon != null) builder.setLargeIcon(largeIcon)

        // Built first so the RemoteViews below can be assigned to the finished Notification's
        // fields. These replace the builder's standard template in the normal, heads-up and
        // expanded views.
        val notification = builder.build()

        // 自定义来电布局，同时用于常规、悬挂与展开视图
        val views = RemoteViews(ctx.packageName, LayoutIds.notificationLayout)
        // The custom layout repeats the title and content and wires its own buttons to the same
        // two PendingIntents as the actions.
        views.setTextViewText(
            ResIds.textContent,
            content
        )
        views.setTextViewText(
            ResIds.textTitle,
            title
        )
        views.setOnClickPendingIntent(ResIds.btnAccept, acceptPendingIntent)
        views.setOnClickPendingIntent(ResIds.btnReject, declinePendingIntent)
        @Suppress("DEPRECATION")
        notification.contentView = views
        @Suppress("DEPRECATION")
        notification.headsUpContentView = views
        @Suppress("DEPRECATION")
        notification.bigContentView = views
        return notification
    }

    private fun createNotificationChannel(context: Context) {
        // Notification channels exist only from O onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val existing = nm.getNotificationChannel(CHANNEL_ID)
        // 已有渠道重要性不足或未开启振动时，删除后重建
        if (existing != null) {
            // An app cannot raise an existing channel's settings, so deleting and recreating it is
            // the only way back. For example, a channel lowered to IMPORTANCE_DEFAULT (3, below
            // HIGH's 4) is recreated at HIGH.
            if (existing.importance >= NotificationManager.IMPORTANCE_HIGH
                && existing.shouldVibrate()
            ) return
            nm.deleteNotificationChannel(CHANNEL_ID)
        }
        val channel = NotificationChannel(
            CHANNEL_ID,
            "AiToyCallChannel",
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.setBypassDnd(true)
        channel.enableVibration(true)
        channel.enableLights(true)
        // VISIBILITY_SECRET keeps this notification off the secure lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET)
        nm.createNotificationChannel(channel)
    }

    /**
     * 加载应用图标为 Bitmap；失败时返回 null，通知不带 LargeIcon 照常发出。
     */
    private fun loadAppIcon(context: Context): Bitmap? {
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            val iconRes = info.applicationInfo?.icon ?: 0
            // An icon resource of 0 means the application declares no icon.
            if (iconRes == 0) return null
            // decodeResource returns null when the resource is not a bitmap, such as an adaptive
            // or vector icon, which also leaves out the large icon.
            BitmapFactory.decodeResource(context.resources, iconRes)
        } catch (_: Exception) {
            null
        }
    }

    private fun stopVibration() = cancelVibrator()

    /**
     * 只取消振动器，不涉及通知和 ICallInterface。
     */
    private fun cancelVibrator() {
        // Cancelling stops the repeating pattern, and clearing the field makes a second call a
        // no-op.
        vibrator?.cancel()
        vibrator = null
    }

    private fun onTimeoutCleanup() {
        tearDown()
    }

    /**
     * The order matters here. The receiver is unregistered while appContext is still set, and k()
     * is read before p(null) clears the call. Setting active false lets startCall accept the next
     * call.
     */
    private fun tearDown() {
        stopVibration()
        unregisterRejectReceiver()
        // 取消来电通知
        runCatching { notificationManager?.cancel(NOTIFICATION_ID) }
        // Removes the same call that startCall passed to addCallInterface.
        k()?.let { ThingCallSDK.callModelService?.removeCallInterface(it, this) }
        p(null)
        E1(null)
        url = null
        active = false
        appContext = null
        notificationManager = null
    }

    /**
     * 处理通知上的拒接：在主线程通知监听方拒接并清理。
     */
    fun handleRejectFromNotification() {
        CallModuleLog.info("AiToyCall_Handler", "handleReject from notification")
        // Posted, so rejectCall runs on the main thread after onReceive has returned.
        mainHandler.post { rejectCall() }
    }

    /**
     * 通话超时：在主线程清理。
     */
    override fun timeout() {
        CallModuleLog.info("AiToyCall_Handler", "timeout")
        // Unlike the decline path, this only runs tearDown and does not call the listener.
        mainHandler.post { onTimeoutCleanup() }
    }

    /**
     * 远端通话状态变化：接听时先停止振动，结束类状态均在主线程清理。
     */
    override fun x1(call: ThingCall) {
        CallModuleLog.info(
            "AiToyCall_Handler",
            "callUpdate targetState=${call.targetState} sessionId=${call.sessionId}"
        )
        // On an answer, the vibration stops at once on the calling thread and the rest of the
        // cleanup is posted. For ending states everything is posted, and any other state leaves
        // ringing untouched.
        when (call.targetState) {
            ThingTargetState.ANSWER, ThingTargetState.ALREADY_ANSWERED -> {
                stopVibration()
                mainHandler.post { cleanupOnAnswer() }
            }

            ThingTargetState.REJECT,
            ThingTargetState.ALREADY_REJECTED,
            ThingTargetState.BUSY,
            ThingTargetState.OTHER_ANSWERED,
            ThingTargetState.CANCEL,
            ThingTargetState.HANG_UP,
            ThingTargetState.STOP,
            ThingTargetState.ERROR,
            ThingTargetState.TIMEOUT -> mainHandler.post { cleanupOnEnd() }

            else -> {}
        }
    }

    private fun cleanupOnAnswer() {
        tearDown()
    }

    private fun cleanupOnEnd() {
        tearDown()
    }

    private fun rejectCall() {
        // With no listener set, only tearDown runs.
        val ref = u2()
        ref?.c()
        tearDown()
    }

    private fun unregisterRejectReceiver() {
        val r = rejectReceiver
        if (r != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so failures are swallowed and the field is cleared regardless.
            runCatching { appContext?.unregisterReceiver(r) }
        }
        rejectReceiver = null
    }

    class CallRejectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Registered at runtime only while ringing. It ignores any intent whose action is not
            // ACTION_REJECT.
            if (intent?.action != ACTION_REJECT) return
            handleRejectFromNotification()
        }
    }

    /**
     * ICallInterface accessors: E1 and u2 set and read listener, while p and k set and read
     * currentCall.
     */
    override fun E1(value: ICallInterfaceListener?) {
        listener = value
    }

    override fun u2(): ICallInterfaceListener? {
        return listener
    }

    override fun k(): ThingCall? {
        return currentCall
    }

    override fun p(value: ThingCall?) {
        currentCall = value
    }

    /**
     * 校验来电参数与通知权限后，将来电交给 AiToyCallWorker 处理。
     */
    @SuppressLint("NewApi")
    fun startCallService(
        context: Context,
        intent: Intent
    ) {
        // active is set only when startCall runs, not by this method.
        if (active) {
            CallModuleLog.warn("AiToyCall_Handler", "startCallService ignored: already active")
            return
        }
        // Expects a Bundle under "params" holding the Parcelable "thing_call". url is read from
        // the intent itself, not the bundle, and a missing title or content becomes "".
        val bundle = intent.getBundleExtra("params")
        @Suppress("DEPRECATION")
        val thingCall: ThingCall? = bundle?.getParcelable("thing_call")
        if (thingCall == null) {
            CallModuleLog.error(
                "AiToyCall_Handler",
                "startCallService: thingCall is null in params, skip",
            )
            return
        }
        val url = intent.getStringExtra("url")
        val intentTitle = bundle?.getString("intent_title") ?: ""
        val intentContent = bundle?.getString("intent_content") ?: ""
        val applicationContext: Context = context.applicationContext
        val notificationManager = applicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // Both branches skip the call when notifications are disabled, which covers a denied
        // POST_NOTIFICATIONS on 13+. On 14+ with a target SDK of 14+, it also skips the call if
        // full-screen intents are not allowed. An app targeting 33 on an API 34 device skips that
        // extra check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!notificationManager.areNotificationsEnabled()) {
                CallModuleLog.warn(
                    "AiToyCall_Handler",
                    "startCallService: notifications not enabled, skip",
                )
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && applicationContext.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && !notificationManager.canUseFullScreenIntent()
            ) {
                CallModuleLog.warn(
                    "AiToyCall_Handler",
                    "startCallService: canUseFullScreenIntent false, skip",
                )
                return
            }
        } else if (!notificationManager.areNotificationsEnabled()) {
            CallModuleLog.warn(
                "AiToyCall_Handler",
                "startCallService: notifications not enabled (API<33), skip",
            )
            return
        }
        // Data holds only primitive and string values and is limited to about 10 KB, so the
        // Parcelable call is serialized to a JSON string with fastjson. A null url is stored as a
        // null string.
        val workRequest =
            OneTimeWorkRequest.Builder(AiToyCallWorker::class.java).setInputData(
                Data.Builder().putString(
                    KEY_CALL_JSON,
                    JSON.toJSONString(thingCall)
                ).putString(KEY_TITLE, intentTitle)
                    .putString(KEY_CONTENT, intentContent).putString(KEY_URL, url).build()
            ).addTag("AiToyCallWorker").build()
        WorkManager.getInstance(applicationContext).enqueue(workRequest)
        CallModuleLog.info("AiToyCall_Handler", "startCallService enqueued AiToyCallWorker")
    }
}
