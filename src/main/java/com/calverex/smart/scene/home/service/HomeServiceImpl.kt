/*
 * Serves the scene home tab to the host: it builds the scene tab fragment, tracks which fragment
 * instance is current, and forwards tab resume, pause and sub-tab navigation to it. A sub-tab
 * request is stored in pendingSubTabKey and retried by applyPendingSubTab whenever the fragment
 * may have become ready: on request, on tab resume and when updateFragment swaps in a new
 * fragment. currentFragment is shared with a lifecycle observer that clears it on ON_DESTROY, so
 * unregisterFragmentObserver and registerFragmentObserver bracket every change of it. Scene
 * operate popups use a per-activity delegate whose navigation events are collected by one job per
 * activity.
 */
package com.calverex.smart.scene.home.service

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.api.IThingHome
import com.calverex.smart.scene.business.dpc.ISceneDashboadViewModel
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewManager
import com.calverex.smart.scene.business.service.SceneHomeService
import com.calverex.smart.scene.core.di.ApplicationScope
import com.calverex.smart.scene.home.SceneOperateViewModelDelegate
import com.calverex.smart.scene.home.aircraft.DefaultPlugSceneHomeRouterServiceImpl
import com.calverex.smart.scene.home.dashboard.SceneDashboardFragment
import com.calverex.smart.scene.home.tab.ISceneHomeTab
import com.calverex.smart.scene.home.tab.SceneViewPagerFragment
import com.calverex.smart.scene.home.tab.newhome.NewSceneHomeFragment
import com.calverex.smart.scene.list.plug.api.home.AbsPlugSceneHomeRouterService
import com.calverex.smart.scene.list.plug.api.home.IPlugSceneHomeRouter
import com.calverex.smart.scene.list.plug.api.home.bean.DeviceScenesRouter
import com.calverex.smart.thingmodule_annotation.ThingService

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted

import unnamed.ServiceLocator
import unnamed.SceneSubTabConfig
import unnamed.CoroutineTag
import unnamed.LifecycleScopes
import unnamed.SceneSwitches
import unnamed.ScopeFactory
import unnamed.FlowBuilders
import unnamed.ObjectIdentity
import unnamed.SceneDashboardViewManager
import unnamed.SceneRepository
import unnamed.EntryPointHelper
import unnamed.SceneDataSource
import unnamed.SceneDashboardViewModel
import unnamed.CoroutineLauncher
import unnamed.AnalysisTracker
import unnamed.FeatureFlags3
import unnamed.OperateDelegateProvider

@ThingService
class HomeServiceImpl : SceneHomeService() {

    private var thingHome: IThingHome? = null

    private val familyService: AbsFamilyService? by lazy {
        ServiceLocator.getService(AbsFamilyService::class.java.name) as AbsFamilyService?
    }

    /**
     * Resolved eagerly during construction, so the application from ServiceLocator must already be
     * available when this service is instantiated.
     */
    private val routerEntryPoint: RouterEntryPoint =
        EntryPointHelper.get(ServiceLocator.getApplication(), RouterEntryPoint::class.java)

    private val coroutineScope: CoroutineScope = routerEntryPoint.applicationScope

    /**
     * Built on first access; the tick collector started in init is its only shown user.
     */
    private val delegate: ServiceDelegate by lazy { ServiceDelegate(this) }

    /**
     * Separate scope that hosts the shared tick flow and its collector, apart from the application
     * scope of the entry point.
     */
    private val ioScope: CoroutineScope = ScopeFactory.plus(
        ScopeFactory.create(),
        CoroutineTag("SceneHomeServiceImpl")
    )

    // Shared tick source, kept alive for 5s after the last subscriber leaves
    private val sharedTicks: SharedFlow<Long> = FlowBuilders.stateIn(
        SceneSwitches.tickFlow(),
        ioScope,
        SharingStarted.WhileSubscribed(5000L),
        SceneSwitches.initialTick()
    )

    /**
     * Must stay below sharedTicks: Kotlin runs initializers in textual order, so an earlier init
     * block would read a not yet assigned flow.
     */
    init {
        CoroutineLauncher.launch(ioScope) {
            // collectLatest cancels an onTick still running when a newer tick arrives, so only the
            // most recent tick is guaranteed to finish handling.
            FlowBuilders.collectLatest(sharedTicks) { tick ->
                delegate.onTick(tick)
            }
        }
    }

    /**
     * Created once, on the first device-scene navigation: the scene plug-in's registered router
     * service, else the default implementation.
     */
    @get:JvmName("pluginRouterLazy")
    private val pluginRouter: IPlugSceneHomeRouter by lazy {
        ServiceLocator.getService(AbsPlugSceneHomeRouterService::class.java.name) as AbsPlugSceneHomeRouterService?
            ?: DefaultPlugSceneHomeRouterServiceImpl()
    }

    /**
     * Event key to observers; CopyOnWriteArrayList lets notifyEvent iterate on the main thread
     * while the list is changed from another thread.
     */
    private val eventObservers =
        ConcurrentHashMap<String, CopyOnWriteArrayList<Observer<Int>>>()
    /**
     * Lets notifyEvent deliver values on the main thread whatever thread calls it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * One navigation collector per activity; the entry is removed when that activity is destroyed,
     * so the map does not keep dead activities.
     */
    private val navigationJobs = ConcurrentHashMap<Activity, Job>()
    /**
     * The observer attached to currentFragment, kept so it can be removed from that same fragment
     * before currentFragment changes.
     */
    private var lifecycleObserver: LifecycleEventObserver? = null
    private var currentFragment: Fragment? = null

    /** Sub-tab requested before the scene tab could show it; applied once the fragment is ready. */
    @Volatile
    private var pendingSubTabKey: String? = null
    private var dashboardFragment: SceneDashboardFragment? = null

    /**
     * The key is cleared only when it cannot be parsed (it could never apply) or when selectSubTab
     * reports success. Otherwise it stays: e.g. a request made while the pager is not yet added
     * returns at the isAdded check, and the later onSceneTabResumed call selects the tab and
     * clears it.
     */
    override fun applyPendingSubTab() {
        val key = pendingSubTabKey ?: return
        val label = SceneSubTabConfig.parseTabKey(key)
        if (label == null) {
            pendingSubTabKey = null
            return
        }
        // With NewSceneHomeFragment as current this is null, so the key stays pending.
        val viewPager = getViewPagerFragment() ?: return
        if (!viewPager.isAdded) return
        if (viewPager.selectSubTab(label)) {
            pendingSubTabKey = null
        }
    }

    /**
     * Null, blank or unknown keys return early and leave any earlier pending key untouched; a
     * valid key replaces it, so only the latest request is kept.
     */
    override fun navigateToSceneSubTab(subTabKey: String?) {
        val label = SceneSubTabConfig.parseTabKey(subTabKey)
        if (label == null) {
            if (!subTabKey.isNullOrBlank()) {
                L.i("SceneHomeServiceImpl", "navigateToSceneSubTab: ignore unknown tab=$subTabKey, keep current sub-tab")
            }
            return
        }

        L.i("SceneHomeServiceImpl", "navigateToSceneSubTab: $subTabKey -> label=$label")

        // Remembered until the scene fragment is able to switch
        pendingSubTabKey = subTabKey

        applyPendingSubTab()
    }

    /**
     * Both ids are passed through even when null; the plugin router decides what to open.
     */
    override fun navigateToDeviceScenes(context: Context, deviceId: String?, groupId: String?) {
        getPluginRouter().checkSceneRouter(context, DeviceScenesRouter(deviceId, groupId))
    }

    /**
     * The tab is visible again here, which is when a deferred sub-tab switch can first succeed.
     */
    override fun onSceneTabResumed() {
        (currentFragment as? ISceneHomeTab)?.onTabResumed()
        applyPendingSubTab()
    }

    override fun onSceneTabPaused() {
        (currentFragment as? ISceneHomeTab)?.onTabPaused()
    }

    private fun getPluginRouter(): IPlugSceneHomeRouter = pluginRouter

    private fun getViewPagerFragment(): SceneViewPagerFragment? {
        return (currentFragment as? SceneViewPagerFragment)
    }

    override fun createDashboardViewManager(): ISceneDashboardViewManager? = SceneDashboardViewManager()

    /**
     * value resolves at once against the fragment's ViewModelStore, so calls for the same fragment
     * return the same view model while that store lives.
     */
    override fun createDashboardViewModel(
        mFragment: Fragment,
        mContext: Context
    ): ISceneDashboadViewModel? = ViewModelLazy(
        SceneDashboardViewModel::class,
        { mFragment.viewModelStore },
        { mFragment.defaultViewModelProviderFactory },
        { mFragment.defaultViewModelCreationExtras }
    ).value

    /**
     * Always creates a fresh fragment. The old observer is detached before currentFragment is
     * replaced, so the old fragment's later ON_DESTROY cannot null out the new reference; the new
     * one is observed only after assignment.
     */
    override fun providerSceneHomeFragment(): Fragment? {
        L.i("SceneHomeServiceImpl", "providerSceneHomeFragment, current hash: ${currentFragment?.let { ObjectIdentity.hashOf(it) }}")
        currentFragment?.let {
            AnalysisTracker.trackEventParam("thing_uc4sdz0rlzt8lwg0qiign0ue9fy6zsj1", "providerSceneHomeFragmentHash_570", ObjectIdentity.hashOf(it))
        }
        unregisterFragmentObserver()

        val useNewTab = FeatureFlags3.useNewSceneTab()
        val fragment: Fragment? = if (useNewTab) {
            NewSceneHomeFragment.newInstance()
        } else {
            SceneViewPagerFragment.newInstance()
        }
        currentFragment = fragment

        L.i("SceneHomeServiceImpl", "sceneHomeFragment hash: ${fragment?.let { ObjectIdentity.hashOf(it) }}, useNewSceneTab=$useNewTab")

        registerFragmentObserver()
        return currentFragment
    }

    /**
     * The dealer is started first so navigation events the delegate emits for this popup already
     * have a collector in this activity.
     */
    override fun showSceneOperate(
        activity: FragmentActivity,
        sceneId: String,
        hasTimer: Boolean,
        anchorView: View,
        yOff: Int
    ) {
        ensureNavigationDealer(activity)
        activity.obtainOperateDelegate().showOperate(activity, sceneId, hasTimer, anchorView, yOff)
    }

    override fun showSceneOperateFromSource(
        activity: FragmentActivity,
        sceneId: String,
        source: String
    ) {
        ensureNavigationDealer(activity)
        activity.obtainOperateDelegate()
            .showOperateFromSource(activity, sceneId, source)
    }

    /**
     * Only scene tab classes are accepted; null, other fragments or the same instance change
     * nothing. A swap re-attaches the destroy observer and retries any pending sub-tab on the new
     * fragment.
     */
    override fun updateFragment(fragment: Fragment?) {
        L.i("SceneHomeServiceImpl", "updateFragment, fragment: ${fragment?.toString()}, isEqualsCurFrag: ${fragment == currentFragment}")
        val isSceneTab = fragment is SceneViewPagerFragment || fragment is NewSceneHomeFragment
        if (isSceneTab && fragment != currentFragment) {
            unregisterFragmentObserver()
            currentFragment = fragment
            L.i("SceneHomeServiceImpl", "updateFragment: updated.")
            AnalysisTracker.trackEventParam("thing_uc4sdz0rlzt8lwg0qiign0ue9fy6zsj1", "updateFragment_570, isEqualsCurFrag", "false")
            registerFragmentObserver()
            applyPendingSubTab()
        }
    }

    /**
     * With no observer list for the key nothing is posted; otherwise the value reaches each
     * observer later, on the main thread.
     */
    override fun notifyEvent(eventKey: String, value: Int) {
        val list = eventObservers[eventKey] ?: return
        mainHandler.post { list.forEach { it.onChanged(value) } }
    }

    /**
     * Resolves the entry point from the given context and calls both providers in its application
     * scope, without blocking the caller; the returned objects are discarded.
     */
    override fun initRouterEntryPoint(context: Context) {
        val entryPoint = EntryPointHelper.get(context, RouterEntryPoint::class.java)
        CoroutineLauncher.launch(entryPoint.applicationScope) {
            entryPoint.provideDataSource()
            entryPoint.provideRepository()
        }
    }

    /**
     * Cancels collectors still running for live activities; ConcurrentHashMap allows removing
     * entries while iterating.
     */
    override fun onDestroy() {
        super.onDestroy()

        L.e("SceneHomeServiceImpl", "onDestroy")

        dashboardFragment?.onDestroy()
        dashboardFragment = null

        unregisterFragmentObserver()
        currentFragment = null
        navigationJobs.forEach { (key, job) ->
            if (job.isActive) job.cancel(null)
            navigationJobs.remove(key)
        }
        ioScope.coroutineContext[Job]?.cancel()
    }

    /**
     * Taken from the activity's ViewModelStore, so both show methods and the navigation collector
     * share one delegate per activity.
     */
    private fun FragmentActivity.obtainOperateDelegate(): SceneOperateViewModelDelegate =
        OperateDelegateProvider.get(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)

    private fun registerFragmentObserver() {
        // Drops the reference to the scene fragment once it is destroyed
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                L.i("SceneHomeServiceImpl", "event: ${event.name}")
                // Removing itself leaves nothing registered on the destroyed fragment's lifecycle.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    currentFragment = null
                    L.i("SceneHomeServiceImpl", "sceneHomeFragment reset to null.")
                }
            }
        }
        // Stored even when currentFragment is null; then it is attached to nothing and removing it
        // later does nothing.
        lifecycleObserver = observer
        currentFragment?.lifecycle?.addObserver(observer)
    }

    /**
     * Must run while currentFragment still points at the fragment the observer was added to.
     */
    private fun unregisterFragmentObserver() {
        lifecycleObserver?.let { currentFragment?.lifecycle?.removeObserver(it) }
        lifecycleObserver = null
    }

    /**
     * Starts one collector of navigation events per activity; it is cancelled and removed
     * when the activity is destroyed.
     */
    private fun ensureNavigationDealer(activity: FragmentActivity) {
        if (navigationJobs[activity] == null) {
            L.i("SceneHomeServiceImpl", "ensureNavigationDealer, activity: $activity@${ObjectIdentity.hashOf(activity)}")
            val dispatchJob =
                LifecycleScopes.of(activity).launch {
                    activity.obtainOperateDelegate()
                        .navigationEvents()
                        .collect { action -> action(activity) }
                }
            navigationJobs[activity] = dispatchJob
            // Removes the map entry and cancels the collector on destroy, so a recreated activity
            // instance gets its own collector.
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        activity.lifecycle.removeObserver(this)
                        navigationJobs.remove(activity)
                        dispatchJob.cancel()
                    }
                }
            })
        } else {
            L.i("SceneHomeServiceImpl", "ensureNavigationDealer, activity: $activity@${ObjectIdentity.hashOf(activity)}, already exist")
        }
    }

    companion object

    /**
     * Hilt entry point through which this non-injected service reaches the application coroutine
     * scope and the scene data source and repository.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RouterEntryPoint {
        fun provideDataSource(): SceneDataSource
        fun provideRepository(): SceneRepository
        @get:ApplicationScope
        val applicationScope: CoroutineScope
    }

}
