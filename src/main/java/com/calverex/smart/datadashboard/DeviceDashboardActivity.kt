/*
 * Hosts the device dashboard screen: it inflates a layout holding a navigation host, builds the
 * dashboard navigation graph with a fixed start destination, and hands the launching intent's
 * extras to that destination; on destruction it logs whether the activity-scoped
 * DpChooserViewModel reports an updated data list.
 */
package com.calverex.smart.datadashboard

import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.NavController
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.logHomeDashBoard
import unnamed.BaseActivity
import unnamed.DpChooserViewModel
import unnamed.NavigationFinder

class DeviceDashboardActivity : BaseActivity() {
    private val viewModel: DpChooserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_dashboard)
        // Must follow setContentView, because findNavController looks up the host view inside the
        // inflated layout and cannot find it earlier.
        initNavigation()
    }

    override fun onDestroy() {
        super.onDestroy()
        logHomeDashBoard(" $pageName onDestroy dashBoardModel.isUpdateDpDataList:${viewModel.isDpDataListUpdated}")
    }

    override fun getPageName(): String {
        return "DeviceDashboardActivity"
    }


    fun initNavigation() {
        // 1.get navigation ui controller
        val navController: NavController =
            NavigationFinder.findNavController(this, R.id.nav_host_device_dashboard_fragment)
        // 2.create navigation graph
        val navInflater = navController.navInflater
        // Inflated in code so the start destination can be set before setGraph, which also passes
        // intent.extras as the start destination's arguments.
        val dashboardNavigationGraph =
            navInflater.inflate(R.xml.wholehouse_device_dashboard_navigation)
        // 3.set start destination
        dashboardNavigationGraph.setStartDestination(R.id.fragment_device_dashboard_home)
        // 4.set navigation graph
        navController.setGraph(dashboardNavigationGraph, intent.extras)
    }


}
