/*
 * Shows CheckBoxTextBean items in a UI-spec list. isForViewType claims those items,
 * createViewHolder and bindViewHolder build and fill a CheckBoxViewHolder, and the operator from
 * getOperator gives every holder the same click listener. A click reads its bean from the clicked
 * view's tag, so the holder must store the bean there.
 */
package unnamed

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.location.plug.OnCheckBoxChangedListener
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

class CheckBoxDelegate(context: Context) : BaseUIDelegate(context) {

    /**
     * One instance is shared by every holder. It changes the bean in place, so the item stays
     * checked across rebinds.
     */
    private val itemClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            val bean = view.tag as CheckBoxTextBean
            // Only an unchecked item becomes checked and reports the change
            if (!bean.isChecked) {
                bean.isChecked = true
                // With no listener set, the bean is still marked checked but nobody is told.
                checkBoxListener?.onCheckedChanged(bean)
            }
        }
    }

    private var checkBoxListener: OnCheckBoxChangedListener? = null

    private val operator: IOperator<*> = IOperator<CheckBoxViewHolder> { viewHolder ->
        viewHolder?.setOnItemClickListener(itemClickListener)
    }

    /**
     * Replaces any earlier listener. Passing null stops change reports, but clicks still check
     * items.
     */
    fun setCheckBoxChangedListener(onSwitchListener: OnCheckBoxChangedListener?) {
        this.checkBoxListener = onSwitchListener
    }

    override fun getLayoutResId(): Int {
        return R.layout.uispecs_item_check_box_center
    }

    override fun isForViewType(item: IUIItemBean?): Boolean {
        return item is CheckBoxTextBean
    }

    override fun createViewHolder(itemView: View?): CheckBoxViewHolder {
        // The framework must pass a non-null view, or this throws.
        return CheckBoxViewHolder(itemView!!)
    }

    protected fun bindData(viewHolder: CheckBoxViewHolder?, dataBean: CheckBoxTextBean?) {
        viewHolder?.bind(dataBean!!)
    }

    override fun bindViewHolder(
        viewHolder: RecyclerView.ViewHolder?,
        item: IUIItemBean?
    ) {
        // These casts rely on isForViewType, which routes only CheckBoxTextBean items to this
        // delegate.
        bindData(viewHolder as CheckBoxViewHolder?, item as CheckBoxTextBean?)
    }

    override fun getOperator(): IOperator<*> {
        return operator
    }
}
