/*
 * Robolectric tests for view, animation and fragment helpers. They cover dividers placed between
 * cells after layout, a height and alpha animated to a scale, frame loading that skips absent
 * files, fragment results, sizing an empty view to the rest of a list's viewport, and a fade
 * listener's start and cancel handling. Where positions matter, views are measured and laid out by
 * hand. The main looper is run before asserting so that posted work and animations complete.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.desktop.adorn.config.PetSpec
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** View, animation and fragment helpers on a real (Robolectric) view tree. */
@RunWith(RobolectricTestRunner::class)
class ViewHelpersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun dividerBetweenTwoCells() {
        // Two 100-pixel cells sit side by side at left 0 and 100 inside a 200 by 100 layout.
        val layout = RelativeLayout(context)
        val cells = List(2) { i ->
            View(context).also { layout.addView(it, RelativeLayout.LayoutParams(100, 100).apply { leftMargin = i * 100 }) }
        }
        val overlay = DividerOverlay()
        // The overlay reads the cells through the lambda and is triggered by a global layout
        // dispatched after measure and layout, when the cells' positions are known.
        overlay.attachTo(layout) { cells }
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 200, 100)
        layout.viewTreeObserver.dispatchOnGlobalLayout()
        // Two cells give one divider, on their shared edge at x = 100, one pixel wide and as tall
        // as the cells.
        assertEquals(1, overlay.dividers.size)
        val lp = overlay.dividers[0].layoutParams as RelativeLayout.LayoutParams
        assertEquals(listOf(100, 0, 1, 100), listOf(lp.leftMargin, lp.topMargin, lp.width, lp.height))
    }

    @Test
    fun expandableHeightFollowsScale() {
        val view = View(context).apply { layoutParams = ViewGroup.LayoutParams(10, 400) }
        val height = ExpandableHeight { view }
        // A target of 400 at scale 0.5 gives height 400 × 0.5 = 200, and the alpha follows the
        // scale to 0.5 once 400 ms of looper time has run.
        height.setTargetHeight(400)
        height.animateTo(0.5f)
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(200, view.layoutParams.height)
        assertEquals(0.5f, view.alpha)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun petFramesSkipMissingFiles() {
        val dir = createTempDir()
        val paths = listOf("a.png", "missing.png", "c.png").map { File(dir, it).path }
        // Only the first and third paths get a real 2 × 2 PNG, and the middle one is never
        // written.
        listOf(paths[0], paths[2]).forEach { path ->
            File(path).outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Two frames load, so the missing file is skipped rather than failing the whole load.
        assertEquals(2, FrameLoader.loadFrames(PetSpec(paths)).size)
        dir.deleteRecursively()
    }

    @Test
    fun fragmentResultReachesParentListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val child = Fragment()
        activity.supportFragmentManager.beginTransaction().add(child, "c").commitNow()
        var got: Pair<String, Bundle>? = null
        // The activity is resumed, so a result set under the same key "k" reaches the listener at
        // once, without idling the looper.
        child.setFragmentResultListener("k") { key, bundle -> got = key to bundle }
        val result = Bundle().apply { putInt("n", 7) }
        child.setFragmentResult("k", result)
        assertEquals("k", got?.first)
        assertEquals(7, got?.second?.getInt("n"))
    }

    @Test
    fun emptyViewFillsViewportBelowEarlierItems() {
        // The list is 1000 pixels tall. Item 0 is a 300-pixel view, and item 1 is the empty view,
        // whose own content needs 50 pixels.
        val rv = androidx.recyclerview.widget.RecyclerView(context)
        rv.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        val empty = android.widget.LinearLayout(context).apply { addView(View(context), ViewGroup.LayoutParams(10, 50)) }
        rv.adapter = object : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
            override fun getItemCount() = 2
            override fun getItemViewType(position: Int) = position
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : androidx.recyclerview.widget.RecyclerView.ViewHolder(
                if (viewType == 0) View(context).apply { layoutParams = ViewGroup.LayoutParams(10, 300) }
                else empty.apply { layoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams(10, 10) }) {}
            override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {}
        }
        rv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 100, 1000)
        EmptyViewPositioner.update(rv, empty)
        // Idles the looper so that any resize posted by update runs before the check.
        ShadowLooper.idleMainLooper()
        val gap = DimensionConverter.dpToPx(context, 100f)
        // The expected height is the viewport minus the earlier item minus a 100 dp gap, and never
        // less than the 50-pixel content. At density 1 the gap is 100 pixels, giving 1000 - 300 -
        // 100 = 600.
        assertEquals(maxOf(50, 1000 - 300 - gap), empty.layoutParams.height)
    }

    @Test
    fun fadeShowsBothViewsThenHidesTheFade() {
        val context = RuntimeEnvironment.getApplication()
        val fade = View(context)
        // The target starts GONE, so the start handler can be seen making it visible.
        val target = View(context).apply { visibility = View.GONE }
        val bean = object : IHomeDeviceCardUIBean {
            override fun setStatusViewText(text: CharSequence?) {}
            override fun setStatusViewTextColor(color: Int) {}
            override fun setStatusViewVisible(visibility: Int) {}
            override fun setDivideViewVisible(visibility: Int) {}
            override fun getSwitchViewVisible() = View.VISIBLE
        }
        // The animator is only passed to the listener and is never started.
        val animator = android.animation.ValueAnimator.ofFloat(0f, 1f)
        val listener = FadeOutAnimatorListener(fade, bean, target)
        // On start both views become visible, and the target begins at alpha 0.
        listener.onAnimationStart(animator)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(fade.visibility, target.visibility))
        assertEquals(0f, target.alpha)
        // Cancel hides the fade view, leaves its tag null and restores the target to full opacity.
        listener.onAnimationCancel(animator)
        assertEquals(View.GONE, fade.visibility)
        assertEquals(null to 1f, fade.tag to target.alpha)
    }
}
