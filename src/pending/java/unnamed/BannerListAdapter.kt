/*
 * Shows a list of banner entries as one RecyclerView item, whose height comes from the config and
 * depends on whether a name is set. The holder receives the name and every entry. updateData swaps
 * both and rebinds.
 */
package unnamed

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.card.banner.dpc.base.IBannerConfig
import com.calverex.smart.card.banner.dpc.base.IBannerController

open class BannerListAdapter(protected val config: IBannerConfig, private val controller: IBannerController, data:List<BannerEntry>, name:String? = "", val isHome:Boolean? = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A lazy mutable copy of data, so updateData can clear and refill it without touching the
     * caller's list.
     */
    protected val items by lazy { ArrayList(data)}
    var name:String? = null
        private set

    init {
        this.name = name
    }

    // The whole banner is shown in a single item, as long as there is data.
    override fun getItemCount(): Int {
        return if(items.size > 0) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is BannerViewHolder3){
            holder.setData(name, items)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(BannerLayouts.bannerItem,parent, false)
        val layoutParams = itemView.layoutParams
        // A null or empty name counts as no title, so the config is asked for the height without
        // one.
        layoutParams.height = config.getBannerHeight(parent.context, !TextUtils.isEmpty(name))
        return BannerViewHolder3(itemView,config, controller, isHome)
    }

    fun updateData(name: String?, data: List<BannerEntry>) {
        this.name = name
        this.items.clear()
        this.items.addAll(data)
        // A full refresh, since the item count can flip between 0 and 1.
        notifyDataSetChanged()
    }
}
