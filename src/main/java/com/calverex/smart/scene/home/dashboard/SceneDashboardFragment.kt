/*
 * The scene dashboard page that the scene service keeps while one is shown, and destroys with the
 * service: the current home's dashboard in a list, built and filled by the view manager that the
 * scene service hands out, with the scenes of the service's dashboard view model. Each change of
 * the home's scenes rebinds the dashboard.
 */
package com.calverex.smart.scene.home.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.scene.business.service.SceneHomeService
import kotlinx.coroutines.launch
import unnamed.SceneDashboardItem
import unnamed.SceneDashboardViewManager
import unnamed.SceneDashboardViewModel

class SceneDashboardFragment : Fragment() {

    private var adapter: SceneDashboardAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val service = serviceOf<SceneHomeService>()
        val controller = service?.createDashboardViewManager() ?: SceneDashboardViewManager()
        val dashboard = SceneDashboardAdapter(inflater.context, controller, viewLifecycleOwner.lifecycle)
        adapter = dashboard
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            this.adapter = dashboard
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = serviceOf<SceneHomeService>()?.createDashboardViewModel(this, requireContext()) as? SceneDashboardViewModel
            ?: return
        val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.scenes.collect { scenes ->
                val dashboard = adapter ?: return@collect
                dashboard.setNormalScenes(scenes)
                // The setters store only: a new list shows on the next bind.
                val items = listOf(SceneDashboardItem(homeId))
                if (dashboard.currentList == items) {
                    dashboard.notifyItemRangeChanged(0, dashboard.itemCount)
                } else {
                    dashboard.submitList(items)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }
}
