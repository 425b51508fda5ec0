/*
 * Renders AutoScanFailureBean entries as list rows. h claims only that bean type, f wraps the
 * inflated view in an AutoScanFailureViewHolder, and j binds the bean to it. The operator returned
 * by e gives the action stored by setItemAction to each holder it is invoked with. Because it
 * reads itemAction at invocation time, holders reached before setItemAction is called get no
 * action.
 */
package unnamed

import android.content.Context
import android.view.View
import com.calverex.smart.activator.home.entrance.autoscan.items.OnAutoScanFailureItemAction
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

/**
 * @Description auto scan failure layout
 */
class AutoScanFailureDelegate(context: Context) :
    BaseUIDelegate<AutoScanFailureBean, AutoScanFailureViewHolder>(context) {
    /**
     * Stays null until setItemAction is called; while null, the operator leaves holders unchanged.
     */
    private var itemAction: OnAutoScanFailureItemAction? = null

    // hands the current action to the view holder
    private val operator: IOperator<*> = IOperator<AutoScanFailureViewHolder> {
        itemAction?.let { action -> it.setAction(action) }
    }

    override fun e(): IOperator<*> {
        return operator
    }

    override fun g(): Int {
        return R.layout.activator_item_auto_scan_failure_layout
    }

    override fun h(dataBean: IUIItemBean?): Boolean {
        return dataBean is AutoScanFailureBean
    }

    override fun f(v: View?): AutoScanFailureViewHolder {
        // Throws if the framework supplies a null view.
        return AutoScanFailureViewHolder(v!!)
    }


    /**
     * set action
     * @param listener AutoScanFailureAction
     */
    fun setItemAction(listener: OnAutoScanFailureItemAction) {
        this.itemAction = listener
    }

    override fun j(viewHolder: AutoScanFailureViewHolder?, dataBean: AutoScanFailureBean?) {
        // Binding is skipped when either the bean or the holder is null.
        dataBean?.let { bean ->
            viewHolder?.bind(bean)
        }
    }

}
