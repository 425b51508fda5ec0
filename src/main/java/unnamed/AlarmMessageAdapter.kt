/*
 * The security alarm screen's message list: one row a message, its text and its time of day.
 * setNewData replaces the rows. With the load animation set (1: the rows fade in), each row fades
 * in as it comes on screen: every time (firstOnly false) or the first time only.
 */
package unnamed

import android.animation.ObjectAnimator
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.security.alarm.R
import com.calverex.security.base.adapter.entity.MultiItemEntity

class AlarmMessageAdapter : RecyclerView.Adapter<AlarmMessageAdapter.Holder>() {
    private var rows: List<MultiItemEntity> = emptyList()
    private var animationType = 0
    private var firstOnly = true
    private var lastAnimated = -1

    fun setNewData(data: List<MultiItemEntity>) {
        rows = data
        lastAnimated = -1
        notifyDataSetChanged()
    }

    fun openLoadAnimation(type: Int) {
        animationType = type
    }

    fun isFirstOnly(firstOnly: Boolean) {
        this.firstOnly = firstOnly
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = rows[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.protection_item_alarm_message, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = (rows[position] as AlarmMessageConverter.Item).message
        holder.content.text = message.content
        holder.time.text = DateFormat.getTimeFormat(holder.itemView.context).format(message.time)
    }

    override fun onViewAttachedToWindow(holder: Holder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.bindingAdapterPosition
        if (animationType != ALPHA_IN || (firstOnly && position <= lastAnimated)) {
            return
        }
        lastAnimated = maxOf(lastAnimated, position)
        ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val content: TextView = view.findViewById(R.id.tv_message_content)
        val time: TextView = view.findViewById(R.id.tv_message_time)
    }

    companion object {
        const val ALPHA_IN = 1
    }
}
