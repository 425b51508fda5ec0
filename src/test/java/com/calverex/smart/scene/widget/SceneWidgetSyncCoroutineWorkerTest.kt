/*
 * Places a scene widget through the shadow widget manager, saves a scene with a unique name in the
 * current space and reloads the home scene list. It then runs the sync worker's doWork directly
 * with WorkerParameters built by hand. After the main looper drains, it expects a success result
 * and the widget's list text view to contain the scene name.
 */
package com.calverex.smart.scene.widget

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.widget.TextView
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.calverex.smart.R
import com.calverex.smart.scene.home.SceneHomePipeLine
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.sdk.SceneSdk
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.SceneSwitches
import java.util.UUID
import java.util.concurrent.Executors

/** The widget sync worker checks the current home and has the placed scene widget drawn anew with the home's scenes. */
@RunWith(RobolectricTestRunner::class)
class SceneWidgetSyncCoroutineWorkerTest {

    /**
     * Returns an already completed future, which the progress and foreground updater lambdas hand
     * back so that any call to them finishes at once.
     */
    private fun done() = SettableFuture.create<Void>().apply { set(null) }

    @Test
    fun syncRedrawsThePlacedWidgetWithTheHomeScenes() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // createWidget binds a new widget id to the widget provider class with the given layout,
        // so a placed widget exists before the worker runs.
        val widgetId = widgets.createWidget(SceneAppWidget::class.java, R.layout.widget_scene_app)
        val name = "Evening-${System.nanoTime()}"
        SceneSdk.saveScene(SceneSwitches.currentSpaceId(), NormalScene().also { it.id = "w-$name"; it.name = name })
        // The reload follows the save, so any list it builds already includes the new scene.
        SceneHomePipeLine.reloadSceneList()

        val executor = Executors.newSingleThreadExecutor()
        // Arguments in order: a random id, empty input, no tags, default runtime extras, zero run
        // attempts and generation, and one single-thread executor serving both as the background
        // executor and inside the task executor.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> done() }, ForegroundUpdater { _, _, _ -> done() }
        )
        // runBlocking calls the suspending doWork on the test thread, with no WorkManager
        // scheduling involved.
        val result = runBlocking { SceneWidgetSyncCoroutineWorker(app, params).doWork() }
        // Drain the main looper so widget updates posted by the worker are applied before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ListenableWorker.Result.success(), result)
        val shown = widgets.getViewFor(widgetId).findViewById<TextView>(R.id.sceneWidgetList).text.toString()
        // The shown text is passed as the failure message, so a miss prints what the widget
        // actually showed.
        assertTrue(shown, shown.contains(name))
    }
}
