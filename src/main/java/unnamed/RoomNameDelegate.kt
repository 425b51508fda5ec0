/*
 * Renders room-name rows in a spec-driven list: beans of type RoomNameUiBean are claimed here,
 * inflated from LayoutIds.roomNameItem, wrapped in a RoomNameUiHolder and filled by the holder's
 * own bind.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator
import com.calverex.smart.uispec.list.plug.text.clickable.IClickAble

class RoomNameDelegate(mContext: Context) : BaseUIDelegate(mContext) {

    /**
     * One handler per delegate, whose operator is shared by every row this delegate binds.
     */
    private val clickable: IClickAble = ClickableHandler()

    override fun getOperator(): IOperator<*>? {
        return clickable.getOperator()
    }

    override fun getLayoutId(): Int {
        return LayoutIds.roomNameItem
    }

    override fun isForViewType(bean: IUIItemBean): Boolean {
        return bean is RoomNameUiBean
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, dataBean: IUIItemBean) {
        // These casts hold only because isForViewType and createViewHolder restrict the types.
        bindHolder(viewHolder as RoomNameUiHolder, dataBean as RoomNameUiBean)
    }

    override fun createViewHolder(view: View): RoomNameUiHolder? {
        return RoomNameUiHolder(view)
    }

    protected fun bindHolder(viewHolder: RoomNameUiHolder, dataBean: RoomNameUiBean) {
        viewHolder.bind(dataBean)
    }
}
