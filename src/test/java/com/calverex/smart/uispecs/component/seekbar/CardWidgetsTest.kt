/*
 * Covers two card widgets. For CardSeekBar, the test reaches the listener the bar installed on the
 * platform SeekBar through reflection and calls it directly. It checks that raw progress is
 * reported as an offset from a lower limit, and that progress below that limit is raised to it.
 * For BannerLayout, it checks that stop and start are reported on touch down and up and again on
 * activity pause and resume.
 */
package com.calverex.smart.uispecs.component.seekbar

import android.view.MotionEvent
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.card.banner.dpc.widget.BannerLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.SeekBarStyle

@RunWith(RobolectricTestRunner::class)
class CardWidgetsTest {

    @Test
    fun seekBarReportsOffsetsFromItsLowerLimitAndClampsBelowIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bar = CardSeekBar(activity, null)
        // The BRIGHT style fixes the lower limit that the assertions work against: raw 53 is
        // reported as 50, and raw 1 ends up as progress 3.
        bar.currentStyle = SeekBarStyle.BRIGHT
        val seen = ArrayList<String>()
        bar.setOnLightSeekBarChangeListener(object : CardSeekBar.OnLightSeekBarChangeListener {
            override fun onValueChanged(value: Int) { seen.add("changed $value") }
            override fun onValueCommitted(value: Int) { seen.add("committed $value") }
        })
        // Reading SeekBar's private listener field lets the test send progress and stop-tracking
        // calls without simulating a drag.
        val field = SeekBar::class.java.getDeclaredField("mOnSeekBarChangeListener").apply { isAccessible = true }
        val inner = field.get(bar) as SeekBar.OnSeekBarChangeListener
        inner.onProgressChanged(bar, 53, true)
        // Progress 1 is below the limit, so the bar is set to 3. The expected list has no second
        // "changed" entry, so no change is reported for it.
        inner.onProgressChanged(bar, 1, true)
        assertEquals(3, bar.progress)
        bar.setCardProgress(40)
        // The value given to setCardProgress must come back unchanged on commit, as "committed
        // 40".
        inner.onStopTrackingTouch(bar)
        assertEquals(listOf("changed 50", "committed 40"), seen)
    }

    @Test
    fun bannerStopsWhileTouchedAndOnPauseAndStartsOnReleaseAndResume() {
        // The controller is kept so the activity can be paused and resumed after the touch events.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val banner = BannerLayout(controller.get(), null)
        val seen = ArrayList<String>()
        banner.setListener(object : BannerLayout.OnTouchChangeListener {
            override fun start() { seen.add("start") }
            override fun stop() { seen.add("stop") }
        })
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        controller.pause().resume()
        // Down gives stop and up gives start; pause then gives stop and resume gives start, in
        // that order.
        assertEquals(listOf("stop", "start", "stop", "start"), seen)
    }
}
