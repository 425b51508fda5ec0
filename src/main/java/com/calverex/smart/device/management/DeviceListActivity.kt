package com.calverex.smart.device.management

import android.os.Bundle
import androidx.activity.viewModels
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.adv.R
import unnamed.BaseActivity
import unnamed.DevManagerViewModel
import unnamed.NavigationFinder
import unnamed.Tracer

/**
 * Hosts the device list inside a navigation host. onCreate inflates the layout, and
 * setupNavController then attaches the navigation graph, so the screens the user sees come from
 * fragments in that graph rather than from views built here. getPageName gives BaseActivity a
 * fixed name for the page.
 */
class DeviceListActivity : BaseActivity() {
    /**
     * Obtained lazily through the activity's viewModels delegate, so the instance is created on
     * first access and kept across configuration changes for as long as this activity lives.
     */
    private val viewModel by viewModels<DevManagerViewModel>()

    /**
     * Order matters here. The superclass runs first, then the layout is set, and only then is the
     * navigation controller looked up, because the host with R.id.nav_host_devlist_fragment exists
     * only after setContentView has inflated it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout has to contain the navigation host view that setupNavController looks up by
        // id, or that lookup has nothing to find.
        setContentView(R.layout.activity_home_devlist)
        setupNavController()
        // Logs the id of the thread running onCreate, which Android calls on the main thread,
        // under the tag as written.
        L.i("speech_wschannel_", "main thread:" + Thread.currentThread().id)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
    }

    /**
     * Returns the same literal for every instance and every call. The Tracer calls ahead of it
     * pass nothing into the result, so the page name does not depend on state or call order.
     */
    override fun getPageName(): String {
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        return "DeviceListActivity"
    }

    /**
     * Called from onCreate after setContentView. Calling it before the layout is set would find no
     * host view for the id.
     */
    fun setupNavController() {
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        // Resolves the controller owned by the navigation host in the activity layout. The
        // inflater and graph below come from this controller.
        val navController = NavigationFinder.findNavController(this, R.id.nav_host_devlist_fragment)
        // Turns the XML navigation resource (an xml resource here: aapt 1 has no navigation
        // type) into a graph object that can still be edited before it
        // is attached to the controller.
        val graph = navController.navInflater
            .inflate(R.xml.wholehouse_devlist_navigation).apply {
                // Replaces whatever start destination the XML declares. This must happen before
                // setGraph, because the controller navigates to the start destination as soon as
                // the graph is attached, and a later change would not move the screen already
                // shown.
                setStartDestination(R.id.fragment_devicelist_home)
            }
        // Passes the launching intent's extras as arguments to the start destination. When the
        // intent carries no extras, the bundle is null and the start fragment is created without
        // arguments.
        navController.setGraph(graph, intent.extras)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.step(0)
        Tracer.tick()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.tick()
    }
}
