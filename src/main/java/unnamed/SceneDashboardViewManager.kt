/*
 * The scene dashboard's view manager that the scene service hands out: it builds the dashboard's
 * view (a column of scene entries) and fills it, the recommended scenes first, then the home's
 * own. A tapped scene of the home runs through the scene service.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewManager
import com.calverex.smart.scene.business.service.SceneHomeService
import com.calverex.smart.scene.home.exposure.SceneExposureTracker
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene

/**
 * Builds the scene dashboard as a vertical column and refills it with one text entry per scene,
 * recommended scenes first, then the home's own. createDashboardView must run before bindScenes,
 * which does nothing until a view exists; each new view replaces the one kept before. Only the
 * home's own scenes get a tap action.
 */
class SceneDashboardViewManager : ISceneDashboardViewManager {

    private var dashboardView: LinearLayout? = null

    override fun createDashboardView(context: Context, parent: ViewGroup): View =
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }.also { dashboardView = it }

    override fun bindScenes(recommendScenes: List<RecommendScene>?, normalScenes: List<NormalScene>?) {
        val view = dashboardView ?: return
        // Clearing first means that binding again replaces the entries instead of adding to them.
        view.removeAllViews()
        recommendScenes?.forEach { view.addView(entry(view.context, it.name)) }
        normalScenes?.forEach { scene ->
            view.addView(entry(view.context, scene.name).apply {
                // A disabled scene still shows, but a disabled view takes no clicks, so it cannot
                // be run.
                isEnabled = scene.isEnabled
                setOnClickListener {
                    // Here context is the entry's own context, which is the dashboard's; a tap
                    // does nothing when no FragmentActivity hosts it or the scene has no id.
                    val activity = activityOf(context) ?: return@setOnClickListener
                    scene.id?.let { id ->
                        serviceOf<SceneHomeService>()?.showSceneOperateFromSource(activity, id, SceneExposureTracker.SOURCE)
                    }
                }
            })
        }
    }

    private fun entry(context: Context, name: String?) = TextView(context).apply {
        text = name
        textSize = 16f
        // These are raw pixels, not dp.
        setPadding(48, 24, 48, 24)
    }

    private fun activityOf(context: Context): FragmentActivity? {
        var c: Context? = context
        // Walks down through the wrapped base contexts and stops with null at the first context
        // that is not a wrapper.
        while (c is ContextWrapper) {
            if (c is FragmentActivity) return c
            c = c.baseContext
        }
        return null
    }
}
