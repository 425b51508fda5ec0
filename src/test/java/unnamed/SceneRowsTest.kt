/*
 * Binds scene list rows straight onto inflated bindings, with no RecyclerView around them. The
 * delay holder turns a second count into hours and minutes on one line, or into a single value
 * with a unit while selecting. It reports the bound seconds through its click lambda. The log
 * holder copies three texts, or clears all of them when the name is missing.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Scene rows: the delay options of a manual scene and the execution log rows. */
@RunWith(RobolectricTestRunner::class)
class SceneRowsTest {

    @Test
    fun delayOptionShowsHoursAndMinutesAndReportsItsSeconds() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picked = mutableListOf<Int>()
        val binding = DelayOptionBinding.inflate(LayoutInflater.from(activity), FrameLayout(activity), false)
        // The lambda ignores its first argument and records the seconds, so picked shows what a
        // click reports.
        val holder = DelayOptionViewHolder(binding) { _, seconds -> picked.add(seconds) }
        // 5400 seconds is 1 hour and 30 minutes, shown on the two-field line.
        holder.bind(DelayOption(5400))
        assertEquals(View.VISIBLE, binding.clOneLine.visibility)
        assertEquals("1" to "30", binding.tvHours.text.toString() to binding.tvMinutes.text.toString())
        // 300 seconds with selecting set switches to the single-value layout, giving 5 and "min".
        holder.bind(DelayOption(300, selecting = true))
        assertEquals(View.GONE, binding.clOneLine.visibility)
        assertEquals("5" to "min", binding.tvSingleValue.text.toString() to binding.tvSingleUnit.text.toString())
        // The click reports the most recently bound seconds, 300, not the earlier 5400.
        binding.root.performClick()
        assertEquals(listOf(300), picked)
    }

    @Test
    fun executeLogRowWithoutNameIsCleared() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val binding = LogItemBinding.inflate(LayoutInflater.from(activity), FrameLayout(activity), false)
        val holder = ExecuteLogViewHolder(binding)
        holder.bind(ExecuteLogItem("Lamp on", "x", "Done"))
        assertEquals(listOf("Lamp on", "x", "Done"), listOf(binding.nameText, binding.timeText, binding.resultText).map { it.text.toString() })
        // A null name clears all three fields, including time and result, which do have values
        // here.
        holder.bind(ExecuteLogItem(null, "1", "Done"))
        assertEquals(listOf("", "", ""), listOf(binding.nameText, binding.timeText, binding.resultText).map { it.text.toString() })
    }
}
