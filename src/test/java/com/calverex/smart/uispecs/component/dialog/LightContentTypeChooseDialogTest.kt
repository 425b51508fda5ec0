/*
 * Checks the image chooser dialog by building it over three image names with the middle one
 * current, showing it, draining the main looper, and then measuring and laying out its
 * RecyclerView by hand so the cells are bound. Each cell's selected_view visibility shows which
 * image carries the mark. A click on a cell must move the mark, update selectedObject and, when a
 * listener is given, pass the picked name to onSelected.
 */
package com.calverex.smart.uispecs.component.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uispecs.component.dialog.bean.LightContentTypeChooseBG
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.IdRes

/** The background chooser: one cell per image, the current one marked; a tap picks another. */
@RunWith(RobolectricTestRunner::class)
class LightContentTypeChooseDialogTest {
    @Test
    fun tappingAnImagePicksItAndTellsTheListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picked = mutableListOf<String>()
        // "b.png" is at index 1 of the three names, which is why the first visibility check
        // expects the mark only on the middle cell.
        val dialog = LightContentTypeChooseDialog(activity, LightContentTypeChooseBG(arrayOf("a.png", "b.png", "c.png"), "b.png"),
            object : FamilyDialogUtils.SingleChooseConfirmAndCancelListener {
                override fun onSelected(selected: String) { picked += selected }
            })
        val shown = dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = shown.findViewById<RecyclerView>(IdRes.recycler_view)
        // The width is fixed at 800 with EXACTLY and the height may grow up to 2000 with AT_MOST,
        // which leaves room to lay out the three cells the next line counts.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        grid.layout(0, 0, 800, 2000)
        assertEquals(3, grid.childCount)
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.INVISIBLE),
            (0 until 3).map { grid.getChildAt(it).findViewById<View>(IdRes.selected_view).visibility })

        grid.getChildAt(0).performClick()
        assertEquals(listOf("a.png"), picked)
        assertEquals("a.png", dialog.selectedObject)
    }

    @Test
    fun tappingAnotherImageClearsTheEarlierMark() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The listener is null here, so the tap must still move the mark without anyone to notify.
        val dialog = LightContentTypeChooseDialog(activity, LightContentTypeChooseBG(arrayOf("a.png", "b.png", "c.png"), "b.png"), null)
        val grid = dialog.show().findViewById<RecyclerView>(IdRes.recycler_view)
        shadowOf(Looper.getMainLooper()).idle()
        fun layOut() {
            grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
            grid.layout(0, 0, 800, 2000)
        }
        layOut()
        grid.getChildAt(0).performClick()
        // A second measure and layout pass lets the grid rebind after the click. The marks are
        // then read by adapter position, so they are matched to images and not to child order.
        layOut()
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE),
            (0 until 3).map { grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(IdRes.selected_view).visibility })
    }
}
