/*
 * The scene home's manual tab: the current home's tap-to-run scenes (SceneHomePipeLine.sceneList);
 * a tapped scene runs through the scene service.
 */
package com.calverex.smart.scene.home.optimize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.scene.business.service.SceneHomeService
import com.calverex.smart.scene.home.SceneHomePipeLine
import com.calverex.smart.scene.home.SceneRowsAdapter
import kotlinx.coroutines.launch

/**
 * Each tap on a scene row goes to the scene service together with SOURCE. If serviceOf gives null,
 * the tap does nothing.
 */
class OptimizeHomeManualListFragment : Fragment() {

    /**
     * The adapter belongs to the fragment rather than to a view, so every new view reuses it. The
     * click lambda calls requireActivity() only when a row is tapped.
     */
    private val rows = SceneRowsAdapter { sceneId ->
        serviceOf<SceneHomeService>()?.showSceneOperateFromSource(requireActivity(), sceneId, SOURCE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = rows
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The collection runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed and started again for the next view. Each list that arrives replaces the rows
        // through submitList.
        viewLifecycleOwner.lifecycleScope.launch {
            SceneHomePipeLine.sceneList.collect { rows.submitList(it) }
        }
    }

    companion object {
        /**
         * This tells showSceneOperateFromSource where the run was started.
         * NewSceneHomeFragment.SOURCE is the same string.
         */
        const val SOURCE = "scene_tab"

        @JvmStatic
        fun newInstance() = OptimizeHomeManualListFragment()
    }
}
