/*
 * The new scene tab: one list of the current home's scenes under a pull-to-refresh layout. A
 * tapped scene runs through the scene service; a pull reloads the list. The list and the refresh
 * indicator follow the view model while the view lives.
 */
package com.calverex.smart.scene.home.tab.newhome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.scene.business.service.SceneHomeService
import com.calverex.smart.scene.home.SceneRowsAdapter
import com.calverex.smart.scene.home.tab.ISceneHomeTab
import com.calverex.smart.uispecs.component.SwipeToLoadLayout
import kotlinx.coroutines.launch

class NewSceneHomeFragment : Fragment(), ISceneHomeTab {

    /**
     * The view model is scoped to this fragment, so it outlives the fragment's views. It is
     * created lazily on first use, which is a pull or the collectors started in onViewCreated.
     */
    internal val forwardSceneViewModel: NewSceneHomeViewModel by lazy {
        ViewModelProvider(this)[NewSceneHomeViewModel::class.java]
    }

    /**
     * This is internal so the collectors in this package can reach the layout. It is null from
     * onDestroyView until the next onCreateView.
     */
    internal var forwardSwipeLayout: SwipeToLoadLayout? = null

    /**
     * This is internal because SceneHomeDataCollector submits each scene list to it. The fragment
     * owns it and keeps it across views.
     */
    internal val rows = SceneRowsAdapter { sceneId ->
        serviceOf<SceneHomeService>()?.showSceneOperateFromSource(requireActivity(), sceneId, SOURCE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only an instance that the system recreates (savedInstanceState is not null) registers
        // itself with the scene service as the current scene tab.
        if (savedInstanceState != null) serviceOf<SceneHomeService>()?.updateFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = SwipeToLoadLayout(inflater.context)
        layout.addView(RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = rows
        })
        // A pull calls refresh, which sets refreshingFlow to true at once and back to false after
        // reloadSceneList returns.
        layout.setOnRefreshListener { forwardSceneViewModel.refresh() }
        forwardSwipeLayout = layout
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both coroutines run side by side in the view's lifecycle scope, so neither waits for the
        // other, and both stop with the view.
        viewLifecycleOwner.lifecycleScope.launch(block = SceneHomeDataCollectLambda(this))
        viewLifecycleOwner.lifecycleScope.launch(block = SceneHomeRefreshLambda(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so this drops the old layout instead of holding it.
        forwardSwipeLayout = null
    }

    override fun onTabResumed() {
        L.i(TAG, "onTabResumed")
    }

    override fun onTabPaused() {
        L.i(TAG, "onTabPaused")
    }

    companion object {
        private const val TAG = "NewSceneHomeFragment"
        const val SOURCE = "scene_tab"

        @JvmStatic
        fun newInstance() = NewSceneHomeFragment()
    }
}
