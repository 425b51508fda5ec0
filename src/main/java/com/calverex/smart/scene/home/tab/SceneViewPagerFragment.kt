/*
 * The scene tab as a pager of sub-tabs (automation, manual, and the tabs that services and scene
 * plug-ins add), built by ScenePagerAdapter. selectSubTab shows a sub-tab by its tab type once the
 * pager exists. A fragment that the system recreates tells the scene service it is the current
 * scene tab.
 */
package com.calverex.smart.scene.home.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.R
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.scene.business.service.SceneHomeService

class SceneViewPagerFragment : Fragment(), ISceneHomeTab {

    private var viewPager: ViewPager? = null
    private var pagerAdapter: ScenePagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) serviceOf<SceneHomeService>()?.updateFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = ScenePagerAdapter(this)
        pagerAdapter = adapter
        return ViewPager(inflater.context).apply {
            id = R.id.scene_view_pager
            this.adapter = adapter
            offscreenPageLimit = 1
        }.also { viewPager = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewPager = null
        pagerAdapter = null
    }

    /** Shows the sub-tab of this tab type; false while the pager is not built or has no such tab. */
    fun selectSubTab(label: Int): Boolean {
        val pager = viewPager ?: return false
        val index = pagerAdapter?.getTabTypes()?.indexOf(label) ?: -1
        if (index < 0) return false
        pager.currentItem = index
        return true
    }

    override fun onTabResumed() {
        L.i(TAG, "onTabResumed, page ${viewPager?.currentItem}")
    }

    override fun onTabPaused() {
        L.i(TAG, "onTabPaused, page ${viewPager?.currentItem}")
    }

    companion object {
        private const val TAG = "SceneViewPagerFragment"

        /** The tab container key under which scene plug-ins put their scene home tabs. */
        const val TAB_CONTAINER_KEY = "scene_home_tab"

        @JvmStatic
        fun newInstance() = SceneViewPagerFragment()
    }
}
