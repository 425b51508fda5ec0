/*
 * Lays out a RecyclerView of three 100-pixel rows in a 400×800 activity and adds a SimpleDivider.
 * It then calls the divider's onDraw with a Canvas subclass that records every drawRect call. The
 * divider is expected to draw one bar under each row, inset 8 dp on both sides and 1 dp tall, and
 * to add no item offsets.
 */
package com.calverex.smart.home.adv.widget

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SimpleDividerTest {

    @Test
    fun aBarIsPaintedUnderEachRowInsetByThePaddingAndNoRowIsOffset() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 3
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(activity).apply { layoutParams = ViewGroup.LayoutParams(-1, 100) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            }
        }
        val divider = SimpleDivider(activity)
        list.addItemDecoration(divider)
        activity.setContentView(list, ViewGroup.LayoutParams(400, 800))
        // Idling the main looper lets the list lay out its rows before onDraw reads them.
        shadowOf(Looper.getMainLooper()).idle()

        val bars = mutableListOf<Rect>()
        divider.onDraw(object : Canvas() {
            // A copy of the Rect is kept, so later changes to the passed rectangle cannot alter
            // the recorded bars.
            override fun drawRect(r: Rect, paint: Paint) { bars += Rect(r) }
        }, list, RecyclerView.State())
        val density = activity.resources.displayMetrics.density
        val inset = (8 * density).toInt()
        val height = (1 * density).toInt()
        // Each bar starts at a row's bottom. At density 1, the first bar is Rect(8, 100, 392,
        // 101).
        assertEquals(listOf(100, 200, 300).map { Rect(inset, it, 400 - inset, it + height) }, bars)
        // The rows stay at 0, 100 and 200, which shows the divider adds no offset.
        assertEquals(listOf(0, 100, 200), (0 until 3).map { list.getChildAt(it).top })
    }
}
