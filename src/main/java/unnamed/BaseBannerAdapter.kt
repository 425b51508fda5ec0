/*
 * The base of the advertisement banner's page adapters: it keeps the banner's items, makes each
 * page's holder through onCreatePageHolder and binds an item to it through onBindPage, and hands
 * a tap on a page to the banner listener.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.advertisement.banner.listener.OnBannerListener

abstract class BaseBannerAdapter<T, VH : RecyclerView.ViewHolder>(datas: List<T>) : RecyclerView.Adapter<VH>() {
    private val dataList = ArrayList(datas)
    private var listener: OnBannerListener<T>? = null

    fun getDataList(): List<T> = dataList

    fun setDatas(list: List<T>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnBannerListener(listener: OnBannerListener<T>?) {
        this.listener = listener
    }

    /** Binds one item to its page. */
    abstract fun onBindPage(holder: VH?, data: T?, position: Int, size: Int)

    /** Makes a page's holder. */
    abstract fun onCreatePageHolder(parent: ViewGroup?, viewType: Int): VH?

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreatePageHolder(parent, viewType)!!

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = dataList[position]
        onBindPage(holder, data, position, dataList.size)
        holder.itemView.setOnClickListener { listener?.onBannerClick(data, position) }
    }

    override fun getItemCount(): Int = dataList.size
}
