/*
 * Checks that a passive call opened on the camera screen shows a carousel and a card until the
 * first remote video frame arrives. A fake cloud answers the content request with a title, content
 * and two file paths. The test launches the screen with a call whose extra marks it as passive,
 * waits for the detection tip view to join the root layout, then checks the carousel, the card and
 * that the request carried the call's session id. A frame callback then hides the carousel and
 * ends the wait for remote video, and a controller given another business type refuses setup.
 */
package com.calverex.smart.ipc.camera.panel.ui.screen.passive

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSON
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.camera.panelimpl.screen.ScreenCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.FakeCloud
import unnamed.PassiveCallCarouselView

@RunWith(RobolectricTestRunner::class)
class PassiveCallOverlayTest {

    @Test
    fun passiveCallShowsCarouselAndCardUntilTheFirstFrame() {
        val reply = JSON.parse("{\"title\":\"Caller checked\",\"content\":\"No fraud signs\",\"files\":[\"a/v1.mp4\",\"a/v2.mp4\"],\"secretKey\":\"k\"}")
        FakeCloud(mapOf("smart.ipc.passive.call.content.get" to reply)).use { cloud ->
            val call = ThingCall().apply {
                sessionId = "s1"
                targetId = "cam7"
                extra = mutableMapOf("bizType" to "passive_call")
            }
            val intent = Intent(RuntimeEnvironment.getApplication(), ScreenCameraActivity::class.java).putExtra("thing_call", call)
            val screen = Robolectric.buildActivity(ScreenCameraActivity::class.java, intent).setup().get()
            // The first child of the content view is cast to RelativeLayout, and the overlay views
            // are looked for among its direct children, so the cast fails if the root layout
            // changes type.
            val layer = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RelativeLayout
            // The tip view appears asynchronously, so the test polls for it instead of asserting
            // at once.
            FakeCloud.await { (0 until layer.childCount).any { layer.getChildAt(it) is PassiveCallDetectionTipView } }
            val carousel = (0 until layer.childCount).map { layer.getChildAt(it) }.first { it is PassiveCallCarouselView }
            assertEquals(View.VISIBLE, carousel.visibility)
            assertTrue(screen.overlay.isCardShown())
            val asked = cloud.calls.first { it.getString("a") == "smart.ipc.passive.call.content.get" }
            assertEquals("s1", asked.getJSONObject("postData").getString("sessionId"))

            // One 640 by 480 frame with null data arrives as the first remote frame.
            screen.viewModel.onRemoteVideoFrame(0, null, null, null, 640, 480, 1L)
            assertEquals(View.GONE, carousel.visibility)
            assertFalse(screen.overlay.isWaitingRemote())
        }
        val other = PassiveCallOverlayController(null, null, null, true)
        // A call whose bizType is screen_ipc is not a passive call, so setup returns false.
        assertFalse(other.setup(ThingCall().apply { extra = mutableMapOf("bizType" to "screen_ipc") }, "u"))
    }
}
