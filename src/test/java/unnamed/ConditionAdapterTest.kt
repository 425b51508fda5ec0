/*
 * Fills a ConditionAdapter with two items, binds a new holder for each position under a plain
 * FrameLayout, and reads the condition cell in each row. Item type 32768 carries an ExtendItem and
 * shows that item's name and text; type 2 shows its conditionName and conditionHint resources,
 * here the framework OK and Cancel strings. One tap on row 1 reaches the click callback. Binding
 * alone hands every item to the expose callback.
 */
package unnamed

import android.widget.FrameLayout
import com.calverex.smart.scene.model.condition.ConditionItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Scene condition rows: an extension condition shows its own texts, others their resources; taps report the item. */
@RunWith(RobolectricTestRunner::class)
class ConditionAdapterTest {

    @Test
    fun rowsShowTheirConditionAndReportTaps() {
        val clicked = mutableListOf<ConditionItem>()
        val exposed = mutableListOf<ConditionItem>()
        // The first lambda receives tapped items; the second receives each item as it is bound.
        val adapter = ConditionAdapter({ clicked.add(it) }, { exposed.add(it) })
        val extension = ConditionItem(32768, extendItem = ConditionItem.ExtendItem("Weather", "When it rains", ""))
        val timer = ConditionItem(2, conditionName = android.R.string.ok, conditionHint = android.R.string.cancel)
        adapter.submitList(listOf(extension, timer))

        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // View type 0 is passed for both rows, so both use the same holder class.
        val rows = (0..1).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }
        }
        val cells = rows.map { (it as ConditionItemViewHolder).itemView.findViewById<com.calverex.smart.widget.common.cell.ThingCommonCell>(R.id.condition_cell) }
        assertEquals("Weather" to "When it rains", cells[0].title.toString() to cells[0].caption.toString())
        assertEquals("OK" to "Cancel", cells[1].title.toString() to cells[1].caption.toString())

        rows[1].itemView.performClick()
        assertEquals(listOf(timer), clicked)
        // Both items were exposed in bind order, but only the tapped one was clicked.
        assertEquals(listOf(extension, timer), exposed)
    }
}
