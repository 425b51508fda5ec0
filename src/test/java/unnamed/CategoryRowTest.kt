/*
 * Binds two ClickTxtBean values in turn into one category row view holder and checks the title,
 * subtitle and arrow visibility after each bind.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.calverex.smart.uispecs.component.AdaptiveItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Category row: binds title and subtitle, and shows the arrow only on a clickable row. */
@RunWith(RobolectricTestRunner::class)
class CategoryRowTest {

    @Test
    fun clickableRowShowsTheArrowAndOtherRowsHideIt() {
        val context = RuntimeEnvironment.getApplication()
        // The row gets R.id.aiv before it is added to the parent, so the holder built from that
        // parent can find it by this id.
        val row = AdaptiveItemView(context).apply { id = R.id.aiv }
        val holder = CategoryItemViewHolder(FrameLayout(context).apply { addView(row) })
        val bean = ClickTxtBean().apply { title = "Light"; subtitle = "2"; isClickable = true }
        holder.bind(bean)
        assertSame(bean, holder.data)
        assertEquals("Light", row.findViewById<TextView>(com.calverex.smart.R.id.title).text.toString())
        assertEquals("2", row.findViewById<TextView>(com.calverex.smart.R.id.sub_title).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(com.calverex.smart.R.id.iv_arrow).visibility)

        // Rebinding the same holder with a bean left unclickable must hide the arrow again, so a
        // reused row does not keep the previous bean's arrow.
        holder.bind(ClickTxtBean().apply { title = "Info" })
        assertEquals(View.GONE, row.findViewById<View>(com.calverex.smart.R.id.iv_arrow).visibility)
    }
}
