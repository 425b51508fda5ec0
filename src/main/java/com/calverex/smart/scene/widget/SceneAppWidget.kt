/*
 * The scene home-screen widget: it lists the current home's scenes (WidgetDataManager), or says
 * there are none. An update (the system's, or the action "scene_widget_action_update" that
 * refreshWidgetWithAction sends it) draws every placed widget anew.
 */
package com.calverex.smart.scene.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import com.calverex.smart.R

/**
 * Both the system's update and the broadcast from refreshWidgetWithAction end in onUpdate, which
 * draws the same scene text into every placed widget.
 */
class SceneAppWidget : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        // The base class first handles the system's widget broadcasts. A custom action only gets a
        // redraw here when it equals ACTION_UPDATE.
        super.onReceive(context, intent)
        if (intent.action == ACTION_UPDATE) {
            val manager = AppWidgetManager.getInstance(context)
            // If no widget is placed, the id array is empty and nothing is drawn.
            onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, SceneAppWidget::class.java)))
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // A null cache counts as empty and unnamed scenes are dropped. For example, the names "A",
        // null and "B" become "A\nB".
        val names = WidgetDataManager.getCachedSceneList().orEmpty().mapNotNull { it.name }
        val views = RemoteViews(context.packageName, R.layout.widget_scene_app).apply {
            setTextViewText(
                R.id.sceneWidgetList,
                if (names.isEmpty()) context.getString(R.string.scene_list_empty) else names.joinToString("\n")
            )
        }
        // One RemoteViews object is sent to each id.
        appWidgetIds.forEach { appWidgetManager.updateAppWidget(it, views) }
    }

    companion object {
        private const val ACTION_UPDATE = "scene_widget_action_update"

        @JvmStatic
        fun refreshWidgetWithAction(context: Context, action: String, extras: Bundle?) {
            // The explicit intent reaches only this provider. Since ACTION_UPDATE is private, a
            // caller that wants a redraw must pass that same string.
            val intent = Intent(context, SceneAppWidget::class.java).setAction(action)
            extras?.let { intent.putExtras(it) }
            context.sendBroadcast(intent)
        }
    }
}
