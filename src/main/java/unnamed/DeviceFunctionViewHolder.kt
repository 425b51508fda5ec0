/*
 * One function shortcut row of a home device card: shows the function's data point and takes the
 * card's typeface.
 */
package unnamed

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.R
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean

class DeviceFunctionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nameView: TextView = itemView.findViewById(R.id.device_function_name)

    fun applyTypeface(typeface: Typeface) {
        nameView.typeface = typeface
    }

    fun bind(item: HomeDeviceFunctionDataBean) {
        nameView.text = item.id
    }
}
