/*
 * Hands a click on a function shortcut row to the card's listener with that row's item.
 */
package unnamed

import android.view.View
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener

class FunctionItemClickListener(
    private val item: HomeDeviceFunctionDataBean,
    private val listener: OnDeviceFunctionClickListener?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.onFunctionClick(item)
    }
}
