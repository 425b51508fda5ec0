/*
 * A counting dp_panel logic block and a DpDialogDismissBlock wrapping it are registered with the
 * shared AbsHomeCommonLogicService, and the dp_control_dialog_dismissed event is run. After the
 * main looper idles, running dp_panel no longer reaches the panel block.
 */
package com.calverex.smart.device.list

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.BaseLogicBlock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DpDialogDismissBlockTest {

    @Test
    fun dismissingTheDialogDropsItsBlocks() {
        // !! fails the test at once if no AbsHomeCommonLogicService is registered.
        val service = serviceOf<AbsHomeCommonLogicService>()!!
        val owner: LifecycleOwner = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var panelRuns = 0
        val panelBlock = object : BaseLogicBlock(owner, "dp_panel") {
            override fun run(params: Bundle?) { panelRuns++ }
        }
        val block = DpDialogDismissBlock(panelBlock, owner)
        service.registerLogicBlock(panelBlock)
        service.registerEvent("dp_control_dialog_dismissed", block)

        service.runLogicBlock("dp_control_dialog_dismissed", null)
        // Idling lets any work the dismiss event posted to the main looper finish before dp_panel
        // is run.
        shadowOf(Looper.getMainLooper()).idle()
        service.runLogicBlock("dp_panel", null)
        // panelRuns stays 0, so after the dismiss event no run of dp_panel reached the panel
        // block.
        assertEquals(0, panelRuns)
    }
}
