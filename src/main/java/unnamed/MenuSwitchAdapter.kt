/*
 * Feeds a RecyclerView a flat list of MenuSwitchBean items. Each item is drawn as either a section
 * heading or a menu row, depending on the bean's type. setMenus replaces the whole list, and
 * getItemViewType passes each bean's type on to onCreateViewHolder, which picks the layout and
 * holder. onBindViewHolder then fills the holder it gets. Menu rows pass taps on clickable beans
 * to the listener given at construction.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.R
import com.calverex.smart.control.bean.MenuSwitchBean

class MenuSwitchAdapter(
    private val context: Context,
    private val clickListener: (MenuSwitchBean) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own list; setMenus is the only method that changes it, so later edits to the
     * caller's list do not reach the adapter.
     */
    private val menus: MutableList<MenuSwitchBean> = mutableListOf()


    /**
     * A null argument leaves the list empty, and notifyDataSetChanged runs either way, so every
     * row is rebound.
     */
    fun setMenus(menuBeen: List<MenuSwitchBean>?) {
        menus.clear()

        menuBeen?.let {
            menus.addAll(it)
        }
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int = menus.size

    /**
     * The bean's type is returned unchanged, so any value other than 0 gives a menu row.
     */
    override fun getItemViewType(position: Int): Int {
        return menus[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 is a section title, every other type is a menu entry
        return if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.c_item_menu_switch_title, parent, false)
            TitleViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.c_item_menu_switch_menu, parent, false)
            MenuViewHolder(view, clickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder class chosen in onCreateViewHolder, so each layout gets the
        // matching bind call.
        if(holder is MenuViewHolder) {
            holder.bind(menus[position])
        }else if (holder is TitleViewHolder){
            holder.bindTitle(menus[position])
        }

    }

    class MenuViewHolder(itemView: View, private val click: (MenuSwitchBean) -> Unit) :
        RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.tv_panel_menu_list_title)
        private val infoView: TextView = itemView.findViewById(R.id.tv_panel_menu_list_info)
        private val arrowView: ImageView = itemView.findViewById(R.id.iv_panel_menu_arrow)

        fun bind(menuBean: MenuSwitchBean) {
            titleView.text = menuBean.title

            // The second line shows name when it is set. Otherwise it shows subTitle, and it is
            // hidden when subTitle is also empty.
            if (TextUtils.isEmpty(menuBean.name)) {
                if (menuBean.subTitle.isEmpty()) {
                    infoView.text = menuBean.subTitle
                    infoView.visibility = View.GONE
                } else {
                    infoView.visibility = View.VISIBLE
                    infoView.text = menuBean.subTitle
                }
            } else {
                infoView.visibility = View.VISIBLE
                infoView.text = menuBean.name
            }

            arrowView.visibility = if (menuBean.canClick) View.VISIBLE else View.GONE

            // Clickable beans get the normal title color and a listener that passes this bean to
            // the callback. Other beans get the disabled color.
            if (menuBean.canClick) {
                titleView.setTextColor(titleView.context.resources.getColor(R.color.c_amusement_control_normal_text_color))
                itemView.setOnClickListener {
                    click(menuBean)
                }
            } else {
                titleView.setTextColor(titleView.context.resources.getColor(R.color.c_amusement_control_unable_text_color))
                itemView.setOnClickListener(null)
            }
        }
    }

    class TitleViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.tvTitle)

        /**
         * Heading rows show only the bean's title.
         */
        fun bindTitle(menuBean:MenuSwitchBean){
            titleView.text = menuBean.title
        }
    }
}
