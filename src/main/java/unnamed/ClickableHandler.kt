/*
 * The click handling that a delegate shares with all its rows: its operator gives every holder one
 * click listener, which reads the row's bean from the view's tag (the holders keep it there) and
 * passes it to the listener set last, if any.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.operate.IOperator
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener
import com.calverex.smart.uispec.list.plug.text.clickable.IClickAble

class ClickableHandler : IClickAble {
    private var listener: OnTextItemClickListener? = null

    private val click = View.OnClickListener { view ->
        (view.tag as? IUIItemBean)?.let { listener?.onItemClick(it) }
    }

    private val operator = IOperator<RecyclerView.ViewHolder> { it.itemView.setOnClickListener(click) }

    override fun getOperator(): IOperator<*> = operator

    override fun setOnTextItemClickListener(listener: OnTextItemClickListener?) {
        this.listener = listener
    }
}
