/*
 * Supplies the pages of the scene home pager: it decides which tab types to show and builds or
 * reuses one fragment per type. The order comes from computeTabTypes, which merges the sub-tab
 * list from SceneSubTabConfig with the keys of the tab container's configuration and keeps only
 * types that fragmentCreators can build. tabCreators is computed lazily on its first read, usually
 * by getCount, and that step also overwrites tabTypes, so positions and titles follow the seed
 * list until then. Fragments come from lazily created fields or, for the service-backed tabs, from
 * cached instances that are replaced once removed or detached.
 */
package com.calverex.smart.scene.home.tab

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.service.SceneEnergyService
import com.calverex.smart.scene.business.service.SceneRecommendService
import com.calverex.smart.scene.home.optimize.OptimizeHomeAutomationListFragment
import com.calverex.smart.scene.home.optimize.OptimizeHomeManualListFragment
import com.calverex.smart.scene.home.tab.app.SceneAppTabFragment
import com.calverex.smart.scene.list.plug.api.home.protocol.ISceneTabContainer
import unnamed.ObjectIdentity
import unnamed.PlugSceneHomeApiHolder
import unnamed.SceneServiceRegistry
import unnamed.SceneSubTabConfig

/**
 * ViewPager adapter for scene home tabs.
 *
 * The tab order is composed from the ngBase tabs and the tab container's configuration.
 */
class ScenePagerAdapter(
    private val hostFragment: Fragment
) : FragmentStatePagerAdapter(hostFragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The identity suffix lets log lines from separate adapter instances be told apart.
     */
    private val tag: String = "SceneViewPagerFragment_ScenePagerAdapter@${ObjectIdentity.of(this)}"

    /**
     * Source of the container tabs, mapped by tabType -> metadata.
     */
    private val tabContainer = PlugSceneHomeApiHolder.getApi().getTabContainer().get() as ISceneTabContainer

    /**
     * Cached service-provided fragments; they are reused until they are removing or detached, then
     * requested again.
     */
    private var discoverFragment: Fragment? = null
    private var energyFragment: Fragment? = null

    /**
     * Each of these is created once per adapter, on the first request for its tab type, so
     * repeated page lookups return the same instance.
     */
    private val automationFragment: OptimizeHomeAutomationListFragment by lazy { createAutomationFragment() }
    private val manualFragment: OptimizeHomeManualListFragment by lazy { createManualFragment() }
    private val appTabFragment: SceneAppTabFragment by lazy { createAppTabFragment() }

    /**
     * Seed order, used only until tabCreators is first read and buildFragmentCreators replaces it
     * with the computed list.
     */
    private var tabTypes: List<Int> = listOf(2,1,3000)

    /**
     * Maps each computed tab type to its creator; its size is the page count.
     */
    private val tabCreators: MutableMap<Int, (() -> Fragment)?> by lazy { buildFragmentCreators().toMutableMap() }

    /**
     * The full set of buildable tab types, fixed at first read; a type missing here is dropped by
     * computeTabTypes.
     */
    private val fragmentCreators: Map<Int, () -> Fragment> by lazy {
        val map = mapOf<Int, () -> Fragment>(
            2 to { getAutomationFragment() },
            1 to { getManualFragment() }
        ).toMutableMap()
        // Discover and energy tabs exist only when their services are available
        if (SceneServiceRegistry.getRecommendService() != null) {
            // Registered only if the recommend service existed when this map was first built; the
            // energy tab below follows the same rule.
            map[3000] = { createDiscoverFragment()!! }
        }
        if (SceneServiceRegistry.getEnergyService() != null) {
            map[3001] = { createEnergyFragment()!! }
        }
        // The app tab type is always buildable, whatever services are present.
        map[3] = { getAppTabFragment() }
        map
    }
    /**
     * Has the side effect of replacing tabTypes, so tabTypes and the keys of tabCreators come from
     * the same computation.
     */
    private fun buildFragmentCreators(): Map<Int, (() -> Fragment)?> {
        val types = computeTabTypes()
        tabTypes = types
        return types.associateWith { tabType ->
            fragmentCreators[tabType]
        }
    }

    fun getTabTypes(): List<Int> = tabTypes

    /**
     * The first call here triggers the tab computation.
     */
    override fun getCount(): Int = tabCreators.size

    override fun getPageTitle(position: Int): CharSequence? = getTabTitle(position)

    /**
     * Resolves position to tab type to creator; a position outside tabTypes throws
     * IndexOutOfBoundsException, and a type without a creator throws IllegalStateException.
     */
    override fun getItem(position: Int): Fragment {
        L.i(tag, "getItem: $position")
        val tabType = tabTypes.getOrNull(position)
            ?: throw IndexOutOfBoundsException("position=$position, size=${tabTypes.size}")
        val creator = tabCreators[tabType]
            ?: throw IllegalStateException("No fragment creator for tabType=$tabType, position=$position")
        return creator()
    }
    /**
     * The id is the hash of the fragment returned for the position, so it stays the same while the
     * same cached instance is returned.
     */
    fun getItemId(position: Int): Long {
        return getItem(position).hashCode().toLong()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        L.i(tag, "-----destroyItem: $position")
        super.destroyItem(container, position, `object`)
    }

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
    }

    /**
     * Only adds logging around the superclass behaviour; the other overrides here delegate
     * unchanged.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        L.i(tag, "-----instantiateItem: $position")
        val result = super.instantiateItem(container, position)
        return result
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
    }

    override fun startUpdate(container: ViewGroup) {
        super.startUpdate(container)
    }

    /**
     * Reads the "tabTitle" entry of the container config for the tab's type; null when there are
     * no configs, no entry for the type or no title.
     */
    private fun getTabTitle(position: Int): String? {
        val tabs = tabContainer.getTabConfigs(SceneViewPagerFragment.TAB_CONTAINER_KEY)
        val tabType = tabTypes[position]
        return tabs?.get(tabType)?.get("tabTitle") as String?
    }

    private fun getAutomationFragment(): Fragment = automationFragment

    private fun getManualFragment(): Fragment = manualFragment
    /**
     * app tab
     */
    private fun getAppTabFragment(): Fragment = appTabFragment

    /**
     * Returns the cached fragment while it is still attached; otherwise asks the service again,
     * which can yield null if the service is gone.
     */
    private fun createDiscoverFragment(): Fragment? {
        if (discoverFragment != null && !discoverFragment!!.isRemoving && !discoverFragment!!.isDetached) {
            return discoverFragment
        }
        val discoverService: SceneRecommendService? = SceneServiceRegistry.getRecommendService()
        discoverFragment = discoverService?.returnDiscoverFragment()
        L.i(tag, "create Discover@${ObjectIdentity.of(discoverFragment)}")
        return discoverFragment
    }

    /**
     * 获取能耗
     */
    private fun createEnergyFragment(): Fragment? {
        // Same caching rule as the discover tab, using the energy service.
        if (energyFragment != null && !energyFragment!!.isRemoving && !energyFragment!!.isDetached) {
            return energyFragment
        }
        val energyService: SceneEnergyService? = SceneServiceRegistry.getEnergyService()
        energyFragment = energyService?.returnEnergyFragment()
        L.i(tag, "create energy page@${ObjectIdentity.of(energyFragment)}")
        return energyFragment
    }

    private fun createAutomationFragment(): OptimizeHomeAutomationListFragment {
        val f = OptimizeHomeAutomationListFragment.newInstance()
        L.i(tag, "create Automation@${ObjectIdentity.of(f)}")
        return f
    }

    private fun createManualFragment(): OptimizeHomeManualListFragment {
        val f = OptimizeHomeManualListFragment.newInstance()
        L.i(tag, "create Manual@${ObjectIdentity.of(f)}")
        return f
    }

    /**
     * app tab
     */
    private fun createAppTabFragment(): SceneAppTabFragment {
        val f = SceneAppTabFragment.newInstance()
        L.i(tag, "create AppTab@${ObjectIdentity.of(f)}")
        return f
    }

    /**
     * Reads the configuration afresh on each call; calling it directly does not change tabTypes or
     * the page count.
     */
    fun computeTabTypes(): List<Int> {
        val ngBase = SceneSubTabConfig.loadSubTabs()
        val tabs = tabContainer.getTabConfigs(SceneViewPagerFragment.TAB_CONTAINER_KEY)
        val defaultTab = listOf(2, 1, 3000, 3001)
        val rawTypes = mergeTabs(ngBase, tabs?.keys, defaultTab)

        // Keep only the tab types that have a fragment creator.
        val computed = rawTypes.filter { fragmentCreators.containsKey(it) }

        // An empty list is still returned, which leaves the pager with zero pages.
        if (computed.isEmpty()) {
            L.w(
                "SceneViewPagerFragment_ScenePagerAdapter",
                "No valid tabs after filtering, ngBase=$ngBase, container=${tabs?.keys}, " +
                    "raw=$rawTypes, constructors=${fragmentCreators.keys}"
            )
        }

        L.i(tag, "tab compose: ngBase=$ngBase, container=${tabs?.keys}, final=$computed")
        return computed
    }

    companion object {
        /** Container tab types that stand for the ngBase tabs. */
        private val excludedTypes = setOf(1, 2, 3) //自动化 简洁 APP类型

        /**
         * Merge ngBase and containerTabs:
         * - the first tab type from excludedTypes in containerTabs is replaced by the ngBase tabs;
         *   without one, the ngBase tabs go first
         * - an empty result falls back to [fallback]
         */
        private fun mergeTabs(ngBase: List<Int>, containerKeys: Collection<Int>?, fallback: List<Int>): List<Int> {
            // Remove duplicates while preserving order
            val ngUnique = ngBase.distinct()

            // A null key collection yields an empty list here, so the fallback is used.
            val result = if (containerKeys == null) {
                emptyList()
            } else {
                val list = ArrayList<Int>()
                var inserted = false

                // Example: ngBase [2,1,2] and keys [3000,3,3001] give [3000,2,1,3001]; keys
                // [3000,3001] with no marker give [2,1,3000,3001] via the insert at index 0.
                for (type in containerKeys) {
                    if (type in excludedTypes) {
                        if (!inserted) {
                            list.addAll(ngUnique)
                            inserted = true
                        }
                        continue
                    }
                    // Skips keys already present, including ones added by the ngBase insert.
                    if (type !in list) {
                        list.add(type)
                    }
                }

                if (!inserted) {
                    list.addAll(0, ngUnique)
                }
                list.distinct()
            }

            // Example: an empty ngBase with empty container keys falls back to [2,1,3000,3001].
            return result.ifEmpty { fallback }
        }
    }
}
