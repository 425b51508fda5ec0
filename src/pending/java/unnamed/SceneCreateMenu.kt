/*
 * Builds a three-entry menu of scene-creation choices through the home hub service and passes it
 * the activity and anchor view. showMenu finds the service by class name and passes one
 * HubMenuItem per choice under a shared category. Each item supplies an icon, a localized name and
 * a tint. On click, an item reports its statistics key and passes its initialTab to the scene
 * construct service.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.calverex.smart.homepage.AbsHomeHubService
import com.calverex.smart.homepage.IHomeHubItem
import com.calverex.smart.scene.business.service.SceneConstructService
import com.calverex.smart.scene.home.R

class SceneCreateMenu(private val activity: Activity, private val anchor: View) {

    fun showMenu() {
        // If no service is registered under this class name, showMenu returns and nothing is
        // shown.
        val service = ServiceLocator.find(AbsHomeHubService::class.java.name) as AbsHomeHubService? ?: return
        val category = "scene_new_home_create"
        // y2 runs on the category before any x2 call, and z2 runs last, after all three items are
        // passed.
        service.y2(category)
        service.x2(category, HubMenuItem(R.drawable.scene_new_ic_create_auto, SceneStrings.home_flowing_static_add_auto, "auto", "link_auto"))
        service.x2(category, HubMenuItem(R.drawable.scene_new_ic_create_manual, SceneStrings.home_flowing_static_add_manual, "manual", "link_manual"))
        service.x2(category, HubMenuItem(R.drawable.scene_new_ic_create_app, SceneStrings.home_flowing_static_add_app, "app", "link_app"))
        service.z2(activity, category, anchor)
    }

    private inner class HubMenuItem(
        private val iconRes: Int,
        private val nameRes: Int,
        private val initialTab: String,
        private val statPosition: String,
    ) : IHomeHubItem {

        /**
         * For example, initialTab "auto" gives "scene_create_auto".
         */
        override fun uniqueId(): String = "scene_create_$initialTab"

        override fun getIcon(): Int = iconRes

        override fun getName(): String = activity.getString(nameRes)

        override fun getTintColor(context: Context): Int = ContextCompat.getColor(context, ColorRes2.hub_item_tint)

        override fun getClickListener(): View.OnClickListener {
            return View.OnClickListener {
                StatsReporter.instance.report(statPosition)
                // If no construct service is found, a click only reports the statistic.
                val constructService: SceneConstructService? = SceneServiceRegistry.constructLocator.get()
                constructService?.E2(
                    activity,
                    Bundle().apply { putString("initialTab", initialTab) }
                )
            }
        }

        override fun isEnabled(): Boolean = true
    }
}
