/*
 * Checks that RecyclerListView hands each bean to the delegate for its type, and that tapping a
 * ClickableItemDelegate row passes that row's bean to the delegate's listener. The list is
 * measured and laid out by hand because no window hosts it. That layout is what creates the child
 * views to click.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UiSpecClickableRowTest {

    @Test
    fun tappedRowReachesTheDelegatesListenerWithItsBean() {
        val context = RuntimeEnvironment.getApplication()
        val clicked = mutableListOf<IUIItemBean>()
        val delegate = ClickableItemDelegate(context)
        val list = RecyclerView(context)
        FrameLayout(context).addView(list)
        RecyclerListView().apply {
            setupWithLayoutManager(list, listOf(RoomNameDelegate(context), delegate), LinearLayoutManager(context))
            updateItems(listOf(RoomNameUiBean("Den"), ClickableItemBean("d1", "Lamp"), ClickableItemBean("d2", "Fan")))
        }
        delegate.setOnTextItemClickListener(OnTextItemClickListener { clicked += it })
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.getChildAt(0).performClick() // the room-name row's delegate has no listener
        // Child 2 is the third row, the Fan bean with id d2. The Lamp row is never tapped, so only
        // d2 is recorded.
        list.getChildAt(2).performClick()
        assertEquals(listOf("d2"), clicked.map { (it as ClickableItemBean).id })
    }
}
