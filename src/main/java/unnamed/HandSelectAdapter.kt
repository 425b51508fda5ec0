/*
 * Shows a list of strings in a RecyclerView with one row styled as selected. onCreateViewHolder
 * inflates a row and wraps it in HandItemHolder, which looks up its text view once.
 * onBindViewHolder sets the row's text, applies bold text and the checked color or normal text and
 * the normal color, and attaches a click listener that reports the row's position to the callback.
 * Clicking a row does not change the selection itself: the caller must call setCheckedPosition,
 * which stores the index and redraws all rows.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.home.entrance.devicelist.interfaces.IHandClickCallBack

class HandSelectAdapter(
    context: Context?,
    items: ArrayList<String>,
    clickCallback: IHandClickCallBack
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = null
    private var items: ArrayList<String>? = null
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * setCheckedPosition is called, and an index outside the list highlights no row.
     */
    private var selectedPosition = 0
    private var clickCallback: IHandClickCallBack? = null

    init {
        this.context = context
        this.items = items
        this.clickCallback = clickCallback
    }

    class HandItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var rootLayout: RelativeLayout? = null
        private var textView: AppCompatTextView? = null

        init {
            rootLayout = itemView.findViewById(IdRes.itemRoot) as RelativeLayout?
            textView = itemView.findViewById(IdRes.itemText) as AppCompatTextView?
        }

        fun getTextView(): AppCompatTextView? {
            return textView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemView(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as HandItemHolder, position)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound.
        return if (items == null) 0 else items!!.size
    }

    fun createItemView(parent: ViewGroup, viewType: Int): HandItemHolder {
        val itemView: View =
            LayoutInflater.from(context).inflate(LayoutConstants.handItem, parent, false)
        return HandItemHolder(itemView)
    }

    fun bindItem(holder: HandItemHolder, position: Int) {
        var item: String? = null
        if (items != null) {
            // The text is read by the holder's layoutPosition, while the styling below compares
            // the position argument.
            item = items!![holder.layoutPosition]
        }
        if (holder.getTextView() != null) {
            holder.getTextView()!!.text = item
        }
        // Example: with selectedPosition 2, row 2 gets bold text in the checked color, and every
        // other row is reset to normal weight and color. The reset is needed because recycled
        // holders keep the style of their previous row.
        if (position == selectedPosition) {
            if (holder.getTextView() != null) {
                holder.getTextView()!!.setTextColor(resolveCheckedColor(holder))
            }
            if (holder.getTextView() != null) {
                holder.getTextView()!!.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
        } else {
            if (holder.getTextView() != null) {
                holder.getTextView()!!.setTextColor(resolveNormalColor(holder))
            }
            if (holder.getTextView() != null) {
                holder.getTextView()!!.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        }
        holder.itemView.contentDescription =
            if (context == null) null else context!!.getString(StringRes.itemDescription)
        // layoutPosition is read when the click happens, not at bind time, so the reported index
        // is the row's current place.
        holder.itemView.setOnClickListener { v ->
            if (clickCallback != null) {
                clickCallback!!.onHandClick(holder.layoutPosition)
            }
        }
    }

    /**
     * 设置选中状态，需要注意此处传递的是position
     * @param checkedPosition
     */
    fun setCheckedPosition(checkedPosition: Int) {
        selectedPosition = checkedPosition
        // A full refresh restyles both the previously selected row and the new one.
        notifyDataSetChanged()
    }

    private fun resolveCheckedColor(holder: HandItemHolder): Int {
        return ContextCompat.getColor(holder.itemView.context, ColorRes.checkedText)
    }

    private fun resolveNormalColor(holder: HandItemHolder): Int {
        return ContextCompat.getColor(holder.itemView.context, ColorRes.normalText)
    }
}
