/*
 * Covers three parts of the intelligence bridge. Placeholder providers report themselves loaded to
 * their container and give fixed-size adapters. The StatTabRecorder timer follows a fragment's
 * lifecycle. The GZLMiniAppManager cache is emptied when AppEventRouter sends
 * "global_clear_event". Time is driven by ShadowSystemClock, so elapsed values are exact.
 */
package com.calverex.smart.intelligence_bridge

import android.os.Bundle
import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.intelligence_bridge.dpc.IntelligenceEmptyProvider
import com.calverex.smart.intelligence_bridge.dpc.IntelligenceSkeleton
import com.calverex.smart.intelligence_bridge.utils.StatTabRecorder
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import unnamed.AppEventRouter
import unnamed.BaseProvider

@RunWith(RobolectricTestRunner::class)
class IntelligenceBridgeTest {

    @Test
    fun placeholdersReportLoadedAndShowTheirRows() {
        val loaded = mutableListOf<BaseProvider>()
        // The container only records which providers report loaded, in order.
        val container = object : BaseProvider.Container {
            override fun onProviderLoaded(provider: BaseProvider) { loaded += provider }
        }
        val empty = IntelligenceEmptyProvider().apply { attach(RuntimeEnvironment.getApplication(), container) }
        val skeleton = IntelligenceSkeleton().apply { attach(RuntimeEnvironment.getApplication(), container) }
        empty.loadData()
        skeleton.loadData()
        // Each loadData call reports at once, in call order.
        assertEquals(listOf(empty, skeleton), loaded)
        assertEquals(1, empty.createAdapter().itemCount)
        // The empty provider gives one row and the skeleton gives three.
        assertEquals(3, skeleton.createAdapter().itemCount)
    }

    @Test
    fun tabTimerStopsWhilePausedAndRestartsOnResume() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = Fragment()
        controller.get().supportFragmentManager.beginTransaction().add(fragment, "t").commitNow()
        val recorder = StatTabRecorder.getInstance()
        // observeFragment ties the timer to the fragment's lifecycle; start then counts from the
        // current clock.
        recorder.observeFragment(fragment)
        recorder.start()
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(300))
        assertEquals(300L, recorder.elapsedTime)
        controller.pause()
        // Pausing the host activity pauses the fragment, and the elapsed time reads 0 instead of
        // 300.
        assertEquals(0L, recorder.elapsedTime)
        controller.resume()
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(100))
        // After resume, the count restarts from 0, so only the 100 ms since resume show.
        assertEquals(100L, recorder.elapsedTime)
        // getInstance returns a shared recorder, so it is stopped at the end of the test.
        recorder.stop()
    }

    @Test
    fun globalClearEventEmptiesTheRecentMiniAppCache() {
        val manager = GZLMiniAppManager.getInstance()
        manager.putMiniApp("m1", null, MiniApp("m1", null))
        // An event under any other name leaves the cache untouched.
        AppEventRouter.sendEvent("other_event", Bundle())
        assertNotNull(manager.getMiniApp("m1", null))
        AppEventRouter.sendEvent("global_clear_event", Bundle())
        assertNull(manager.getMiniApp("m1", null))
    }
}
