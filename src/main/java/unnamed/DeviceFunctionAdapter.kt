/*
 * Feeds a RecyclerView with device-function entries: updateData replaces the whole list and
 * triggers a full rebind, each row is inflated from one shared layout into a
 * DeviceFunctionViewHolder, and binding applies the optional typeface, fills the holder and
 * attaches a click handler. Typeface and listener are read only at bind time, so changing them
 * affects rows bound afterward.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener

class DeviceFunctionAdapter(
    private val context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<HomeDeviceFunctionDataBean>()
    private var typeface: Typeface? = null
    private var clickListener: OnDeviceFunctionClickListener? = null

    fun setClickListener(listener: OnDeviceFunctionClickListener?) {
        clickListener = listener
    }

    fun setTypeface(typeface: Typeface?) {
        this.typeface = typeface
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(data: List<HomeDeviceFunctionDataBean>?) {
        items.clear()
        // A null list leaves the adapter empty rather than failing.
        data?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder is the only source of holders; viewType is
        // never used.
        bindItem(holder as DeviceFunctionViewHolder, position)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): DeviceFunctionViewHolder {
        val view = LayoutInflater.from(context).inflate(AppResources.functionItemLayout, parent, false)
        return DeviceFunctionViewHolder(view)
    }

    fun bindItem(holder: DeviceFunctionViewHolder, position: Int) {
        // With no typeface set, a recycled holder keeps whatever font it already had.
        typeface?.let { holder.applyTypeface(it) }
        val item = items[position]
        holder.bind(item)
        // A fresh handler captures the current listener on each bind, so setClickListener reaches
        // only rows rebound later.
        holder.itemView.setOnClickListener(FunctionItemClickListener(item, clickListener))
    }
}
