/*
 * Binds a RoomTitleItem to one TextView: text, color, style and either centered or left gravity
 * chosen by isCentered.
 */
package unnamed

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.TextView

class TitleViewHolder(
    itemView: View
) : BaseViewHolder3<RoomTitleItem>(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)

    override fun bindData(dataBean: RoomTitleItem) {
        super.bind(dataBean)
        titleView.text = dataBean.title
        titleView.setTextColor(dataBean.textColor)
        // Passing the current typeface keeps its family while applying dataBean.textStyle.
        titleView.setTypeface(Typeface.create(titleView.typeface, dataBean.textStyle), dataBean.textStyle)
        titleView.gravity = if (dataBean.isCentered) {
            Gravity.CENTER
        } else {
            Gravity.LEFT
        }
    }
}
