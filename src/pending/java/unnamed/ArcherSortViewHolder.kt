/*
 * Holds one row of a RecyclerView sort list together with the ArcherSortBean it was made for. Only
 * the three-argument constructor with isCustom false looks up title and subtitle views, which
 * bindData then fills.
 */
package unnamed

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.bean.ArcherSortBean

class ArcherSortViewHolder : RecyclerView.ViewHolder {
    private var custom: Boolean = false
    private val sortBean: ArcherSortBean
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null

    /**
     * Here custom stays false but no views are found, so bindData changes nothing for such rows.
     */
    constructor(itemView: View, sortData: ArcherSortBean) : super(itemView) {
        this.sortBean = sortData
    }

    constructor(itemView: View, sortData: ArcherSortBean, isCustom: Boolean) : super(itemView) {
        this.sortBean = sortData
        this.custom = isCustom
        if (!isCustom) {
            titleView = itemView.findViewById(SortItemIds.title)
            subtitleView = itemView.findViewById(SortItemIds.subtitle)
        }
    }

    fun getSortBean(): ArcherSortBean {
        return sortBean
    }

    fun isCustom(): Boolean {
        return custom
    }

    /**
     * Custom rows are skipped, and null views are passed over.
     */
    fun bindData(data: IThingBaseData) {
        if (!custom) {
            titleView?.setText(data.title)
            subtitleView?.setText(data.subTitle)
        }
    }
}
