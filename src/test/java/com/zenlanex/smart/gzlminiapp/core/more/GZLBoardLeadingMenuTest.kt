/*
 * Shows the leading board menu with two items and checks the popup it opens. The popup's
 * layout_main container gets one row per item, and clicking the second row runs only that item's
 * onClick. Dismissing the popup twice still tells each item exactly once. Every item writes into
 * one shared events list, so the final assertion checks both which callbacks ran and their order.
 */
package com.zenlanex.smart.gzlminiapp.core.more

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.open.api.BoardHost
import com.zenlanex.smart.gzlminiapp.open.api.BoardItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.IdRes4

@RunWith(RobolectricTestRunner::class)
class GZLBoardLeadingMenuTest {

    @Test
    fun twoItemsGiveTwoRowsAndEachHearsDismissOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = View(activity)
        activity.setContentView(anchor)
        val events = mutableListOf<String>()
        // Each item differs only by name, so each entry in events shows which item heard which
        // call.
        fun item(name: String) = object : BoardItem {
            override fun getIcon(): Drawable? = null
            override fun getTitle(): CharSequence = name
            override fun onClick() { events += "click $name" }
            override fun attachHost(host: BoardHost) {}
            override fun onDismiss() { events += "dismiss $name" }
        }

        GZLBoardLeadingMenu(activity, MiniApp("a1", null)).show(anchor, listOf(item("x"), item("y")))
        val popup = shadowOf(activity.application).latestPopupWindow
        val rows = popup.contentView.findViewById<LinearLayout>(IdRes4.layout_main)
        assertEquals(2, rows.childCount)
        rows.getChildAt(1).performClick()
        popup.dismiss()
        // The popup is already dismissed here, so this second call must add no dismiss entries.
        popup.dismiss()
        assertEquals(listOf("click y", "dismiss x", "dismiss y"), events)
    }
}
