/*
 * Refreshes the scene home-screen widget as a WorkManager job. Below Android 12 it first promotes
 * itself to foreground work using the notification from getForegroundInfo. It then runs a home
 * check for the current relation id through an entry-point use case, and sends an update action to
 * SceneAppWidget. The cached scene list is read only for logging.
 */
package com.calverex.smart.scene.widget

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.result.successOr
import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider
import unnamed.ServiceLocator
import unnamed.SceneSwitches
import unnamed.WidgetNotificationFactory
import unnamed.EntryPointHelper

class SceneWidgetSyncCoroutineWorker(private val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    /**
     * Resolved once when the worker is constructed, and used later by doWork.
     */
    private val entryPoint: SceneExecuteWorkerEntryPoint =
        EntryPointHelper.get(context, SceneExecuteWorkerEntryPoint::class.java)

    companion object {
        private const val TAG = "SceneAppWidget-SceneWidgetSyncCoroutineWorker"
        private const val ONE_TIME_NOTIFICATION_ID = 110012
    }

    override suspend fun doWork(): ListenableWorker.Result {

        L.i(TAG, "doWork start. runAttemptCount=$runAttemptCount, id=$id, tags=$tags")

        // 前台通知（Android 12+ 直接跳过并记录）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            L.i(TAG, "SDK_INT=${Build.VERSION.SDK_INT} >= S, skip setForeground.")
        } else {
            L.i(TAG, "SDK_INT=${Build.VERSION.SDK_INT}, try setForeground.")
            try {
                // An IllegalStateException here is logged and doWork carries on without foreground
                // status rather than failing.
                setForeground(getForegroundInfo())
                L.i(TAG, "setForeground success.")
            } catch (e: IllegalStateException) {
                L.e(TAG, "setForeground failed, app may not be in foreground: ${e.message}", e)
            }
        }

        // The outcome of the work in this block is only logged and never changes the result.
        CoroutineLauncher.runOn(DispatcherProvider.background()) {
            val widgetSceneList = WidgetDataManager.getCachedSceneList()
            L.i(
                TAG,
                "widgetSceneList from cache: count=${widgetSceneList?.size}, items=${widgetSceneList?.map { it.id }}"
            )

            val currentRelationId = SceneSwitches.currentSpaceId()
            L.i(TAG, "CheckHomeBeanUseCase with current relationId: $currentRelationId")
            L.i(TAG, "invoking checkHomeBeanUseCase...")
            // checkHomeBeanUseCase() yields the use case, which is then invoked with the relation
            // id.
            val result = entryPoint.checkHomeBeanUseCase()(currentRelationId)
            L.i(
                TAG, "checkHomeBeanUseCase result: success=${result.successOr(null)}, raw=$result"
            )
        }

        L.i(TAG, "syncDataFromCacheCompleted, try refreshWidgetWithAction action=scene_widget_action_update.")
        // Every path that returns from doWork reports success, so WorkManager is never asked to
        // retry.
        SceneAppWidget.refreshWidgetWithAction(ServiceLocator.getApplication(), "scene_widget_action_update", null)
        L.i(TAG, "refreshWidgetWithAction dispatched, doWork done → Result.success()")
        return ListenableWorker.Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = WidgetNotificationFactory.createNotification(context)
        // From API 31 the data-sync service type is declared. Both branches reuse
        // ONE_TIME_NOTIFICATION_ID, so every run shares one notification slot.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ForegroundInfo(
                ONE_TIME_NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(
                ONE_TIME_NOTIFICATION_ID, notification
            )
        }
    }
}
