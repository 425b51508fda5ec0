/*
 * Builds a room card through the card service's view controller for kind 603, binds a RoomCardBean
 * holding one device cell and two scene cells, and checks what the card's scene list shows. The
 * action controller is a dynamic proxy that returns null for every call, so only the card's own
 * handling runs. After binding, the main looper is idled so the RecyclerView has laid out its
 * tiles before they are read. A tap on the first tile then runs the matching saved scene, and a
 * toast reports it.
 */
package com.calverex.smart.home.adv.card

import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.LauncherActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.RoomCardBean
import com.calverex.smart.home.adv.api.bean.RoomCardSubBean
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import com.calverex.smart.scene.sdk.SceneSdk
import com.calverex.smart.scene.model.NormalScene
import org.junit.Test
import org.junit.runner.RunWith
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeRoomCardTest {

    @Test
    fun roomCardShowsItsScenesTintedAndTheLastWithoutRightMargin() {
        val controller = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICardActionController::class.java)) { _, _, _ -> null } as ICardActionController
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // Kind 603 is requested with both flags false; the returned handler both builds the card
        // view and binds data to it.
        val handler = serviceOf(AbsHomeAdvCardService::class)!!.createViewControllerEx(603, controller, false, false)!!
        val container = FrameLayout(activity)
        activity.addContentView(container, ViewGroup.LayoutParams(1080, 1920))
        val view = handler.createAndAddChild(container, ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT))

        fun cell(type: Int, id: String, bg: String?) = RoomCardSubBean().apply { this.type = type; this.id = id; ruleName = id; background = bg }
        val room = RoomCardBean().apply {
            name = "Living room"
            // Only the two TYPE_SCENE cells reach the scene list, so the device cell d1 is why the
            // expected count is 2 and not 3; s2's colour has no leading '#'.
            roomCardSubBeans = listOf(cell(RoomCardSubBean.TYPE_DEVICE, "d1", null), cell(RoomCardSubBean.TYPE_SCENE, "s1", "#FF0000"), cell(RoomCardSubBean.TYPE_SCENE, "s2", "00FF00"))
        }
        // Card type 6, style 3, carrying the room bean as its data.
        handler.bindView(0, view, HomeCardData(6, 3, 1L, "12").apply { data = room }, null)
        shadowOf(Looper.getMainLooper()).idle()

        val scenes = view.findViewById<RecyclerView>(R.id.rv_room_scenes)
        assertEquals(2, scenes.adapter!!.itemCount)
        val first = scenes.getChildAt(0)
        assertEquals("s1", first.findViewById<TextView>(R.id.scene).text.toString())
        // each tile keeps its own scene's colour
        assertEquals(0x38FF0000, (first.background as GradientDrawable).color!!.defaultColor)
        assertEquals(0x3800FF00, (scenes.getChildAt(1).background as GradientDrawable).color!!.defaultColor)
        // The second tile is the last one, so its right margin is 0.
        assertEquals(0, (scenes.getChildAt(1).layoutParams as ViewGroup.MarginLayoutParams).rightMargin)

        // a tap runs the scene from the home
        SceneSdk.saveScene(7L, NormalScene().apply { id = "s1"; name = "Evening" })
        // The saved scene's id s1 matches the first tile's id, and only the ending of the toast
        // text is checked.
        first.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith(" ran"))
    }
}
