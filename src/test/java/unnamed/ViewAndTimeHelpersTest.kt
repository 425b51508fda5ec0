/*
 * Robolectric tests for a set of helpers. They cover the working-hours check, theme color lookup
 * by level, the replaceable toast, a toolbar that hides as content is dragged, a tab panel with
 * its dot indicator, and the mini-app file copy tool. The default time zone and the toast are
 * shared process-wide, so tests that change them put them back in finally blocks. Each test builds
 * its own activity, views or files.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.widget.ThingTabs
import com.calverex.utilscore.ui.IToast
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ViewAndTimeHelpersTest {

    /** A zone in which the clock now reads hour:30, so the hour stays put for half an hour either way. */
    private fun zoneAt(hour: Int): TimeZone {
        // Minute of the current UTC day, 0..1439, from the minutes since the epoch taken modulo
        // one day.
        val nowMin = (System.currentTimeMillis() / 60_000L % (24 * 60)).toInt()
        // Offset in minutes that makes local time read hour:30. Kotlin's % keeps the dividend's
        // sign, so this lies in -1439..1439, and the two lines below fold it into -720..720.
        // Example: hour 7 at UTC 22:00 (1320) gives 450 - 1320 = -870, which becomes 570, so
        // GMT+09:30 reads 7:30.
        var offset = (hour * 60 + 30 - nowMin) % (24 * 60)
        if (offset > 12 * 60) offset -= 24 * 60
        if (offset < -12 * 60) offset += 24 * 60
        val sign = if (offset < 0) "-" else "+"
        val abs = Math.abs(offset)
        // Builds a custom id such as GMT+09:30 or GMT-02:30, with the half hour kept in the
        // minutes field.
        return TimeZone.getTimeZone("GMT%s%02d:%02d".format(sign, abs / 60, abs % 60))
    }

    @Test
    fun workingHoursEndAtEightInTheEveningInBothClockFormats() {
        val ctx = RuntimeEnvironment.getApplication()
        // The default zone is process-wide, so it is saved here and restored in finally, and later
        // tests don't run in a shifted zone.
        val saved = TimeZone.getDefault()
        try {
            // Both clock-format settings are tried, so the check must answer the same in 12- and
            // 24-hour mode. The format string is the assertion message and shows which mode
            // failed.
            for (format in listOf("24", "12")) {
                Settings.System.putString(ctx.contentResolver, Settings.System.TIME_12_24, format)
                // Local 20:30 is expected to be outside working hours, 19:30 inside and 7:30
                // outside. The half-hour margin keeps each hour fixed while the test runs.
                TimeZone.setDefault(zoneAt(20))
                assertFalse(format, WorkingHoursChecker.isWorkingHours(ctx))
                TimeZone.setDefault(zoneAt(19))
                assertTrue(format, WorkingHoursChecker.isWorkingHours(ctx))
                TimeZone.setDefault(zoneAt(7))
                assertFalse(format, WorkingHoursChecker.isWorkingHours(ctx))
            }
        } finally {
            TimeZone.setDefault(saved)
        }
    }

    @Test
    fun themeColorLevelsOutsideOneToNineAreRefused() {
        val ctx = RuntimeEnvironment.getApplication()
        // Levels 0 and 10 sit just outside the accepted range 1..9, and both the theme and the
        // resource lookups refuse them.
        assertThrows(IllegalArgumentException::class.java) { ctx.getThemeColorByIndex(0) }
        assertThrows(IllegalArgumentException::class.java) { ctx.getResourceColorByIndex(10) }
        assertEquals(0x1A1F6FEB, ctx.getThemeColorByIndex(1))
        assertTrue(ctx.isPrimaryColorDark())
        // Only the path's ending is checked, so the base directory may be anything.
        assertTrue(ThemeConfigLocator.instance.getThemeConfigPath(ctx)
            .endsWith("/tyTheme/ui_theme_config.json"))
    }

    @Test
    fun toastsGoThroughTheReplaceableToastAndIgnoreNull() {
        val ctx = RuntimeEnvironment.getApplication()
        // With the default toast in place, the message goes out as a platform toast, which the
        // shadow records.
        ToastUtils2.showMessage(ctx, "saved")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
        val shown = mutableListOf<String>()
        ToastUtils2.setToast(IToast { _, s -> shown += s })
        try {
            // Null is ignored: the IToast set just before stays active and is the one that
            // receives "again".
            ToastUtils2.setToast(null)
            ToastUtils2.showMessage(ctx, "again")
            assertEquals(listOf("again"), shown)
        } finally {
            // Restores a ToastImpl so later tests get platform toasts again.
            ToastUtils2.setToast(ToastImpl())
        }
    }

    @Test
    fun upwardDragHidesTheToolbarAndDownwardDragBringsItBack() {
        // The toolbar is given 56-pixel-high margin params. The hider moves it through its bottom
        // margin: 0 when shown and -56, minus its height, when hidden.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        val toolbar = LinearLayout(activity).apply { addView(TextView(activity)) }
        root.addView(toolbar, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 56))
        val content = FrameLayout(activity)
        root.addView(content)
        activity.setContentView(root)
        val hider = ToolbarAutoHider(toolbar)
        // The content view is passed as the touch source, and the hider is enabled before any
        // drag.
        hider.attach(null, content)
        hider.setEnabled(true)
        // One drag is a down and a move of dy pixels, followed by 400 ms of main-looper time so
        // any hide or show animation can finish.
        fun drag(dy: Float) {
            val t = SystemClock.uptimeMillis()
            content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 300f, 0))
            content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100f, 300f + dy, 0))
            shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS)
        }
        val lp = { toolbar.layoutParams as ViewGroup.MarginLayoutParams }
        // A 2-pixel upward drag is too small to move the toolbar. A 100-pixel upward drag hides it
        // and fades its child to alpha 0, and a 100-pixel downward drag shows it again.
        drag(-2f)
        assertEquals(0, lp().bottomMargin)
        drag(-100f)
        assertEquals(-56, lp().bottomMargin)
        assertEquals(0f, toolbar.getChildAt(0).alpha)
        drag(100f)
        assertEquals(0, lp().bottomMargin)
    }

    @Test
    fun tabPanelBindsItsPagesAndTheDotShowsOnTheChosenTab() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = ViewPager(activity).apply {
            adapter = object : PagerAdapter() {
                override fun getCount() = 3
                override fun isViewFromObject(view: View, obj: Any) = view === obj
                override fun getPageTitle(position: Int) = "p$position"
            }
        }
        // The panel's root is a ThingTabs bound to the pager, and its tab row holds one cell per
        // page, three here.
        val tabs = TabPanel(activity, pager).rootView as ThingTabs
        val row = tabs.findViewById<ViewGroup>(WidgetIds.tabContainer)
        assertEquals(3, row.childCount)
        // Clicking the third cell switches the pager to page 2.
        row.getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)

        // The dot is kept as a tag on the tab's cell under TagIds.dotView. Hiding it makes it
        // INVISIBLE, not GONE.
        TabDotIndicator.showIndicator(tabs, 1)
        val dot = row.getChildAt(1).getTag(TagIds.dotView) as View
        assertEquals(View.VISIBLE, dot.visibility)
        TabDotIndicator.hideIndicator(tabs, 1)
        assertEquals(View.INVISIBLE, dot.visibility)

        // Asked before the tabs have cells: the dot comes on the next layout pass.
        val early = ThingTabs(activity)
        // This asks for a dot before the tabs have any cells. After setViewPager the cell exists
        // but has no dot tag until a global layout is dispatched.
        TabDotIndicator.showIndicator(early, 0)
        early.setViewPager(pager)
        val firstCell = early.findViewById<ViewGroup>(WidgetIds.tabContainer).getChildAt(0)
        assertEquals(null, firstCell.getTag(TagIds.dotView))
        early.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(View.VISIBLE, (firstCell.getTag(TagIds.dotView) as View).visibility)
    }

    @Test
    fun miniAppToolsCopyFilesButRefuseClimbingPaths() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val src = File(dir, "tools-src.txt").apply { writeText("hello") }
        val tools = ToolsAdapterImpl()
        // The out folder does not exist yet, so a successful copy means the tool creates parent
        // directories.
        assertTrue(tools.copyFile(src.path, File(dir, "out/copy.txt").path, true))
        assertEquals("hello", File(dir, "out/copy.txt").readText())
        // Through "..", this target resolves to the cache dir's parent. The copy is refused and
        // nothing is written there.
        assertFalse(tools.copyFile(src.path, dir.path + "/out/../../escape.txt", true))
        assertFalse(File(dir.parentFile, "escape.txt").exists())
        // A missing source fails instead of creating an empty copy.
        assertFalse(tools.copyFile(File(dir, "missing").path, File(dir, "m.txt").path, false))
        assertTrue(tools.getDeviceId().isNotEmpty())
    }
}
