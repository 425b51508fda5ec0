/*
 * Checks that tapping a choose-DP row passes the bean's current choice to the callback. The
 * callback's answer is then stored on both the bean and the row's check box. A second adapter with
 * no callback, bound to the same bean that is already chosen, shows that a tap then leaves it
 * unchosen.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.TextView
import com.calverex.smart.datadashboard.adapter.ChooseDpBeanCallBack
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceChooseDpBean
import com.calverex.smart.uispecs.component.CheckBoxWithAnim
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Choose-DP rows: a tap asks the callback, and its answer becomes the row's and bean's state. */
@RunWith(RobolectricTestRunner::class)
class ChooseDpRowsTest {

    @Test
    fun tapTakesTheCallbacksAnswerAndANullCallbackUnchecks() {
        val asked = mutableListOf<Boolean>()
        val callback = object : ChooseDpBeanCallBack {
            // Answers with the opposite of the state it receives and records that state. So one
            // tap on an unchosen row gives asked = [false] and leaves the bean chosen.
            override fun onClick(isChoosed: Boolean): Boolean { asked.add(isChoosed); return !isChoosed }
        }
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        val bean = DeviceChooseDpBean().apply { dpName = "Temp"; dpValue = "21" }
        val adapter = ChooseDpAdapter(context, callback)
        adapter.update(arrayListOf(bean))
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 0)
        // The row text is the dp name and dp value joined by a colon.
        assertEquals("Temp:21", holder.itemView.findViewById<TextView>(R.id.tvDisplay).text.toString())

        holder.itemView.performClick()
        assertTrue(bean.isChoosed)
        assertTrue(holder.itemView.findViewById<CheckBoxWithAnim>(R.id.checkBox).isChecked)
        assertEquals(listOf(false), asked)

        val silent = ChooseDpAdapter(context, null)
        silent.update(arrayListOf(bean))
        val other = silent.onCreateViewHolder(parent, 0)
        silent.onBindViewHolder(other, 0)
        // The bean comes into this tap already chosen from the first adapter, and with no callback
        // the tap unchecks it.
        other.itemView.findViewById<CheckBoxWithAnim>(R.id.checkBox).performClick()
        assertFalse(bean.isChoosed)
    }
}
