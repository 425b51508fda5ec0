/*
 * Shows a list mixing date header rows and text message rows, picking each row's layout from the
 * item's class. getDefItemViewType maps an item to a view type, onCreateDefViewHolder inflates the
 * matching layout, and convert passes binding through bindItem to the header or message binder.
 * Message rows keep their item in the row's tag so one shared click handler can pass it to the
 * listener set by setOnItemClickListener.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.security.vas.base.widget.adapter.BaseQuickAdapter
import com.calverex.security.vas.base.widget.adapter.BaseViewHolder
import com.calverex.security.vas.message.constant.AlarmHandleTypes
import com.calverex.security.vas.message.ui.ServiceMessageListItem
import java.util.Calendar

class SystemMessageAdapter : BaseQuickAdapter<ServiceMessageListItem>(emptyList()) {
    private val calendar = Calendar.getInstance()
    /**
     * One handler serves every message row. It reads the item from the clicked view's tag, which
     * bindMessageItem sets, and does nothing if no listener is set.
     */
    private val itemClickHandler = View.OnClickListener {
        val item = it.tag
        if (item is TextMessageItem) {
            itemClickListener?.invoke(item)
        }
    }

    private var itemClickListener: ((TextMessageItem) -> Unit)? = null

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        when (viewType) {
            TYPE_DATE_ITEM -> {
                holder = BaseViewHolder(
                    mLayoutInflater.inflate(R.layout.ipc_header_message_list_item, parent, false)
                )
            }
            TYPE_MESSAGE_ITEM -> {
                holder = BaseViewHolder(
                    mLayoutInflater.inflate(R.layout.ipc_text_message_list_item, parent, false)
                )
            }
            else -> throw RuntimeException("Unknown item type $viewType")
        }
        return holder
    }

    override fun convert(helper: BaseViewHolder?, item: ServiceMessageListItem) {
        bindItem(helper, item)
    }

    override fun getDefItemViewType(position: Int): Int {
        // Any item that is not one of the two known classes throws, so lists given to setItems may
        // hold only date headers and text messages.
        return when (getItem(position)) {
            is ServiceMessageDateItem -> TYPE_DATE_ITEM
            is TextMessageItem -> TYPE_MESSAGE_ITEM
            else -> throw RuntimeException("Unknown item type " + getItem(position))
        }
    }

    fun setItems(data: List<ServiceMessageListItem>?) {
        setNewData(data)
    }

    protected fun bindItem(holder: BaseViewHolder?, item: ServiceMessageListItem) {
        // A null holder is skipped, and an item of any other subclass binds nothing.
        if (holder == null) {
            return
        }
        when (item) {
            is ServiceMessageDateItem -> {
                bindDateHeaderItem(holder, item)
            }
            is TextMessageItem -> {
                bindMessageItem(holder, item)
            }
        }
    }

    private fun bindDateHeaderItem(holder: BaseViewHolder, item: ServiceMessageDateItem) {
        // The one Calendar field is reused for every header. Calendar.MONTH is zero-based, so
        // January reaches MonthNames.nameOf as 0.
        calendar.timeInMillis = item.date
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        val month = calendar.get(Calendar.MONTH)
        val color = mContext.resources.getColor(R.color.ipc_component_blur_grey)
        val title = SpannableStringBuilder()
            .append("$dayOfMonth ")
        val monthName = MonthNames.nameOf(month, mContext)
        // Only the month name gets the grey, half-size style. For the fifth of a month, the row
        // shows a full-size "5 " followed by a small grey month name.
        val spans = listOf<Any>(ForegroundColorSpan(color), RelativeSizeSpan(0.5f))
        SpanUtils.append(title, monthName, spans, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.setText(R.id.year_month, title)
    }

    private fun bindMessageItem(holder: BaseViewHolder, item: TextMessageItem) {
        val layout = holder.getView<View>(R.id.message_item)
        // Rows are recycled, so the tag is set again on every bind, and clicks report the item the
        // row shows now.
        layout.tag = item
        layout.setOnClickListener(itemClickHandler)

        // 标题
        item.title?.let {
            // The raw title is looked up in the alarm type name table before it is shown.
            val title = StringUtils.lookup(AlarmHandleTypes.TYPE_NAMES, it)
            holder.getView<TextView>(R.id.title).text = title
        }

        // 日期
        val dateStr = DateFormat.format("yyyy.MM.dd kk:mm:ss", item.time)
        // "kk" gives the hour of the day as 1 to 24.
        holder.getView<TextView>(R.id.time).text = dateStr

        // 消息内容
        holder.getView<TextView>(R.id.content).text = item.content

        // 消息图片
        val imagesViews = arrayOf<SimpleDraweeView>(
            holder.getView(R.id.message_image_left), holder.getView(R.id.message_image_center), holder.getView(R.id.message_image_right)
        )
        // Fills up to three image slots in order. When a message has images, the unused slots
        // become INVISIBLE; when it has none, they become GONE. With two URLs, left and center
        // show and right is INVISIBLE. With zero URLs, all three collapse. Unused slots drop their
        // image and tag.
        var imageCount = 0
        for (imageView in imagesViews) {
            if (imageCount < (item.imageUrls?.size ?: 0)) {
                imageView.visibility = View.VISIBLE
                imageView.setImageURI(item.imageUrls?.get(imageCount))
                imageView.tag = item
            } else {
                imageView.visibility = if ((item.imageUrls?.size ?: 0) != 0) View.INVISIBLE else View.GONE
                imageView.setImageURI(null as String?)
                imageView.tag = null
            }
            imageCount++
        }
    }

    fun setOnItemClickListener(listener: (TextMessageItem) -> Unit) {
        itemClickListener = listener
    }

    companion object {
        /**
         * The same values must be used by getDefItemViewType and onCreateDefViewHolder.
         */
        private const val TYPE_DATE_ITEM = 1
        private const val TYPE_MESSAGE_ITEM = 2
    }
}
