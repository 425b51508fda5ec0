/*
 * Exercises AbsHomeCommonLogicService, which holds logic blocks by event name. registerLogicBlock
 * adds a block, runLogicBlock runs the blocks for a name, and observeEvent delivers what a block
 * emits. Blocks run in descending priority, and a once-only block runs on the first call only. A
 * block made with an activity stops delivering after that activity is destroyed. Delivery goes
 * through the main looper, so the looper is idled before results are read.
 */
package com.calverex.smart.homepage

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.card.DeviceClickListener
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.BaseLogicBlock
import com.calverex.smart.homepage.block.common.CommonBundleBlock
import com.calverex.smart.homepage.block.common.CommonStringBlock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeCommonLogicServiceTest {
    private val service = serviceOf<AbsHomeCommonLogicService>()!!

    @Test
    fun deviceCardClickReachesTheClickObservers() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val ids = ArrayList<String?>()
        // The home page hands the clicks on as they are (a bundle block under the event's name).
        service.registerLogicBlock(CommonBundleBlock(activity, "home_device_click"))
        service.observeEvent("home_device_click", activity, Observer<Bundle> { ids.add(it.getString("id")) })
        // The click is given a null View; the delivered bundle's "id" carries "d1".
        DeviceClickListener("d1").onClick(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("d1"), ids)
    }

    @Test
    fun blocksRunByPriorityOnceOnlyWhenAskedAndLeaveWithTheirOwner() {
        val order = ArrayList<String>()
        fun block(name: String, once: Boolean, priority: Int) = object : BaseLogicBlock(null, "e") {
            // setCustomBehavior(once, priority): here "high" is once-only at priority 5, and "low"
            // repeats at priority 1.
            init { setCustomBehavior(once, priority) }
            override fun run(params: Bundle?) { order.add(name) }
        }
        service.registerLogicBlock(block("low", false, 1))
        service.registerLogicBlock(block("high", true, 5))
        service.runLogicBlock("e", null)
        service.runLogicBlock("e", null)
        // First run: high (5), then low (1). Second run: high is spent, so only low runs.
        assertEquals(listOf("high", "low", "low"), order)

        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val names = ArrayList<String?>()
        // The block reads the "name" string from the run's Bundle and emits it under "renamed".
        service.registerLogicBlock(CommonStringBlock(controller.get(), "renamed", "name"))
        service.observeEvent("renamed", true, Observer<String?> { names.add(it) })
        service.runLogicBlock("renamed", Bundle().apply { putString("name", "Home 2") })
        controller.destroy()
        // This run comes after the owning activity is destroyed, so "ignored" never reaches the
        // observer.
        service.runLogicBlock("renamed", Bundle().apply { putString("name", "ignored") })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Home 2"), names)
    }
}
