/*
 * Drives view helpers inside a Robolectric activity: list utilities, a scroll checker, a tab bar,
 * two RecyclerView divider decorations, loading dialogs, generated view bindings, the P2P request
 * executor and an aspect-ratio sizer. Views get a real size from layoutAt, which measures and lays
 * them out without a window pass. Drawing is observed through RecordingCanvas, which keeps only
 * the top edge of each rectangle. The P2P test swaps the executor on the SDK's builder and puts it
 * back in a finally block.
 */
package unnamed

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.p2p.ThingP2PSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.Executor

/** View jobs: lists, dividers, tab bar, dialogs and view sizing. */
@RunWith(RobolectricTestRunner::class)
class ViewJobsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own freshly set-up
     * activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Uses EXACTLY specs and lays out at the origin, so the view and its children get real sizes
     * and positions; an unlaid-out list or recycler has no rows to check or draw under.
     */
    private fun View.layoutAt(width: Int, height: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
    }

    /** Records the rectangles drawn on it. */
    private class RecordingCanvas : Canvas() {
        /**
         * Only the two drawRect overloads are recorded; anything drawn through other calls leaves
         * tops unchanged.
         */
        val tops = mutableListOf<Float>()
        override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) { tops.add(top) }
        override fun drawRect(rect: RectF, paint: Paint) { tops.add(rect.top) }
    }

    @Test
    fun oneElementList() {
        assertEquals(listOf("x"), ListUtils.asList("x"))
        assertEquals(listOf(1), ObjectLists.asList(1))
    }

    @Test
    fun listViewScrollsOnlyTowardsItsEnd() {
        val list = ListView(activity)
        list.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, (1..20).map { "row $it" })
        list.layoutAt(300, 200)
        val checker = ListViewScrollChecker(list)
        // The twenty rows are expected not to fit in 200 pixels, and the list starts at its first
        // row, so only the positive direction can scroll; sideways never can.
        assertTrue(checker.canScrollVertically(1))
        assertFalse(checker.canScrollVertically(-1))
        assertFalse(checker.canScrollHorizontally(1))
    }

    @Test
    fun tabBarClampsTheSelection() {
        val bar = NavBarView()
        bar.createView(activity, FrameLayout(activity))
        val tabs = List(3) { TextView(activity) }
        bar.setTabViews(tabs, tabs)
        // Index 5 is past the three tabs, and the test expects it clamped to the last one, with
        // only that tab selected.
        bar.selectTab(5, true)
        assertEquals(listOf(false, false, true), tabs.map { it.isSelected })
        assertEquals(3, (tabs[0].parent as ViewGroup).childCount)
    }

    @Test
    fun dividersUnderEachRowButTheLast() {
        val recycler = RecyclerView(activity)
        val manager = LinearLayoutManager(activity)
        recycler.layoutManager = manager
        recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { minimumHeight = 40 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 3
        }
        val listDivider = ListDividerDecoration(activity)
        recycler.addItemDecoration(listDivider)
        // Three 40-pixel rows fit in 400 pixels, so all three are laid out as children.
        recycler.layoutAt(300, 400)
        val canvas = RecordingCanvas()
        listDivider.onDraw(canvas, recycler, RecyclerView.State())
        // ListDividerDecoration is expected to draw one rectangle at the bottom edge of rows 0 and
        // 1, and none under the last row.
        assertEquals((0..1).map { recycler.getChildAt(it).bottom.toFloat() }, canvas.tops)

        val underEach = RecordingCanvas()
        RecyclerDividerDecoration(recycler, manager).onDrawOver(underEach, recycler, RecyclerView.State())
        // RecyclerDividerDecoration draws over the rows and is expected to give each of the three
        // rows a rectangle.
        assertEquals(3, underEach.tops.size)
    }

    @Test
    fun loadingDialogs() {
        val titled = LoadingDialog(activity)
        titled.setTitle("Saving")
        assertEquals(View.VISIBLE, titled.titleView.visibility)
        assertEquals("Saving", titled.titleView.text.toString())

        // An empty message is expected to hide the message view, and the back key to dismiss the
        // dialog.
        val dialog = LoadingDialog2(activity, "")
        dialog.show()
        assertEquals(View.GONE, dialog.findViewById<View>(IdRes3.messageText)!!.visibility)
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun overlayCardBindsItsChildrenOrNamesTheMissingOne() {
        val parent = FrameLayout(activity)
        // Inflating with attach set to true makes the binding's root the parent's first child.
        val binding = OverlayCardBinding.inflate(activity.layoutInflater, parent, true)
        assertTrue(binding.root === parent.getChildAt(0) && binding.titleText.id == ResIds4.titleText)
        val error = runCatching { OverlayCardBinding.bind(FrameLayout(activity)) }.exceptionOrNull()
        // Binding a layout that lacks a required child throws NullPointerException with a message
        // naming the missing ID; the panel check expects the monitor view's name at its end.
        assertTrue(error is NullPointerException && error.message!!.startsWith("Missing required view with ID"))
        val card = androidx.cardview.widget.CardView(activity).apply {
            addView(androidx.appcompat.widget.AppCompatImageView(activity).apply { id = R.id.snapshotImage })
        }
        val panelError = runCatching { LocalCameraPanelBinding.bind(card) }.exceptionOrNull()
        assertTrue(panelError!!.message!!.endsWith("id/monitor"))
    }

    @Test
    fun p2pRequestsRunOnTheSdkExecutor() {
        val ran = mutableListOf<Runnable>()
        ThingP2PSdk.getP2PBuilder().setExecutor(Executor { ran.add(it) })
        try {
            val task = Runnable { }
            P2PBusiness().runRequestTask(task)
            assertEquals(listOf(task), ran)
        } finally {
            // Reset even when an assertion fails, so the recording executor does not outlive this
            // test.
            ThingP2PSdk.getP2PBuilder().setExecutor(null)
        }
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    fun viewFitsTheFreeScreenAtTheFixedRatio() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val header = View(screen).apply { layoutParams = LinearLayout.LayoutParams(10, 100) }
        val target = View(screen).apply { layoutParams = ViewGroup.LayoutParams(1, 1) }
        LayoutUtil.fitToAspectRatio(header, target)
        // At mdpi one dp is one pixel, so the screen is 1080 by 1920 pixels; with a 100-pixel-high
        // header, the target is expected to become 980 wide and 1250 high.
        assertEquals(listOf(980, 1250), listOf(target.layoutParams.width, target.layoutParams.height))
    }
}
