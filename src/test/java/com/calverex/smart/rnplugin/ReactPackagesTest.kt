/*
 * Builds each package against a ReactApplicationContext on the Robolectric application and
 * compares the names of what it creates with fixed lists.
 */
package com.calverex.smart.rnplugin

import com.calverex.smart.rnplugin.trctbletimermanager.TRCTBleTimerManagerPackage
import com.calverex.smart.rnplugin.trctchartsmanager.TRCTChartsManagerPackage
import com.calverex.smart.rnplugin.trctfacealivedetectmanager.TRCTFaceAliveDetectManagerPackage
import com.calverex.smart.rnplugin.trctpbtbridgemanager.TRCTPBTBridgeManagerPackage
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The React Native packages: the chart package gives two view managers, the others two modules each. */
@RunWith(RobolectricTestRunner::class)
class ReactPackagesTest {
    @Test
    fun eachPackageGivesItsModulesOrViewManagers() {
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        val charts = TRCTChartsManagerPackage()
        // The chart package makes two view managers, and both report the same name.
        assertEquals(listOf("TRCTChartsManager", "TRCTChartsManager"), charts.createViewManagers(context).map { it.name })
        assertEquals(0, charts.createNativeModules(context).size)
        // Pairs each module package with the name its modules must report.
        for ((pkg, name) in listOf(
            TRCTBleTimerManagerPackage() to "TRCTBleTimerManager",
            TRCTFaceAliveDetectManagerPackage() to "TRCTFaceAliveDetectManager",
            TRCTPBTBridgeManagerPackage() to "TRCTPBTBridgeManager",
        )) {
            // Each package makes two modules, both named after the package without the "Package"
            // suffix.
            assertEquals(listOf(name, name), pkg.createNativeModules(context).map { it.name })
            // A module package makes no view managers.
            assertEquals(0, pkg.createViewManagers(context).size)
        }
    }
}
