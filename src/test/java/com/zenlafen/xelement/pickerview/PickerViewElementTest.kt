/*
 * Exercises the picker element with real columns inside a Robolectric activity. The first test
 * builds a picker with two columns of three and four movable-area options and sets a value array.
 * It checks that each entry is clamped to its own column's range, then drags the second wheel and
 * checks the event sequence received by the context's event emitter. The second test checks that a
 * column inserted into a picker gets the default indicator row height in pixels, whether or not an
 * indicator style was set.
 */
package com.zenlafen.xelement.pickerview

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.zenlafen.react.bridge.JavaOnlyArray
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.StylesDiffMap
import com.zenlafen.xelement.movable.LynxUIMovableArea
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PickerViewElementTest {

    @Test
    fun valueIsClampedPerColumnAndASettledDragEmitsTheWholeValue() {
        val context = LynxContext(RuntimeEnvironment.getApplication())
        val events = mutableListOf<String>()
        // Each event is recorded by name, followed by its value array when it has one, so the
        // order and content of pick events can be compared as strings.
        context.eventEmitter.addEventReceiver { e ->
            events += e.name + (e.eventParams["value"]?.let { " " + (it as JavaOnlyArray).toArrayList() } ?: "")
        }
        val picker = LynxUIPickerView(context)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(picker.view)
        val columns = listOf(3, 4).map { options ->
            LynxUIPickerViewColumn(context).also { column ->
                repeat(options) { column.insertChild(LynxUIMovableArea(context), it) }
            }
        }
        columns.forEachIndexed { i, column -> picker.insertChild(column, i) }
        // 5 is past the last index of the three-option column and -1 is below zero, so the
        // expected indices are 2 and 0. Idling the main looper runs work posted to it before the
        // indices are read.
        picker.updatePropertiesInterval(StylesDiffMap(mapOf("value" to JavaOnlyArray.from(listOf(5, -1)))))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2, 0), columns.map { it.view.selectedIndex })

        val wheel = columns[1].view
        val row = wheel.itemHeightPx.toFloat()
        val t = SystemClock.uptimeMillis()
        // The drag starts three rows down and ends at the top, an upward move of three rows. From
        // index 0 of four options the expected settled index is 3, and the emitted value is the
        // whole array [2, 3] with the first column unchanged.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 3 * row, 0))
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0f, 0f, 0))
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(listOf("pickstart", "change [2, 3]", "pickend"), events)
    }

    /** The default row height is 48 dp, with or without an indicator style that leaves the height unset. */
    @Test
    @Config(qualifiers = "xhdpi")
    fun columnsGetTheDefaultRowHeightInPixels() {
        val context = LynxContext(RuntimeEnvironment.getApplication())
        val plain = LynxUIPickerView(context)
        val styled = LynxUIPickerView(context)
        styled.updatePropertiesInterval(StylesDiffMap(mapOf("indicator-style" to "background-color: #FF0000")))
        val heights = listOf(plain, styled).map { picker ->
            LynxUIPickerViewColumn(context).also { picker.insertChild(it, 0) }.indicatorHeightPx
        }
        // At xhdpi the density is 2, so 48 dp is 96 px for both pickers.
        assertEquals(listOf(96, 96), heights)
    }
}
