/*
 * Shows room groups as a list in which each row has a title and a tag layout of that group's
 * rooms, or an empty-room message when it has none. setData replaces the held groups and redraws
 * the whole list. onBindViewHolder then chooses the title, fills the tags through RoomTagBinder,
 * and passes a tapped room to itemClick.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.family.bean.RoomBean
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.home.adv.widget.OnTagItemChecked
import com.calverex.smart.home.adv.widget.TextTagLayout
import com.calverex.smart.home.ui.light.R
import com.calverex.smart.home.ui.light.databinding.LightRoomListItemBinding
import com.calverex.smart.homepage.light.room.dpc.dialog.RoomItemClickListener

class RoomListAdapter(
    private val context: Context,
    val itemClick: RoomItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter; setData clears it in place and refills it, so the list object is never
     * replaced.
     */
    private var roomGroups: ArrayList<RoomGroupBean> = ArrayList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = LightRoomListItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return RoomListViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return roomGroups.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is RoomListViewHolder) {
            val item = roomGroups[position]
            // Set back to visible first, because a recycled holder may still have its title hidden
            // from an earlier binding.
            holder.titleView.visibility = View.VISIBLE
            // An unnamed group gets a generic label only when other groups are shown; for example,
            // groups ["", "Floor 1"] label the first row, but [""] alone hides the title.
            if (item.roomGroupName.isEmpty()) {
                if (roomGroups.size > 1) {
                    holder.titleView.text = context.getString(R.string.room_no_tag_room_name)
                } else {
                    holder.titleView.visibility = View.GONE
                }
            } else {
                holder.titleView.text = item.roomGroupName
            }
            val rooms = roomGroups[position].rooms
            if (rooms.isNullOrEmpty()) {
                // 显示空视图，当没有任何房间时
                holder.emptyView.visibility = View.VISIBLE
                holder.tagLayout.visibility = View.GONE
                holder.emptyView.text = context.getString(R.string.room_empty_room_subtitle)
            } else {
                holder.emptyView.visibility = View.GONE
                holder.tagLayout.visibility = View.VISIBLE
                // Tags are not checkable, so a tap is only forwarded as a click and isSelect is
                // ignored.
                holder.tagLayout.isCheckable = false
                //注册标签适配器，用来刷新当前标签的ui
                holder.tagLayout.clearData()
                holder.tagLayout.setTags(roomGroups[position].rooms, RoomTagBinder())
                holder.tagLayout.setOnItemChecked(object : OnTagItemChecked {
                    override fun onItemClick(
                        view: TextView,
                        position: Int,
                        data: Any?,
                        isSelect: Boolean
                    ) {
                        // data is the RoomBean behind the tapped tag, since the tags were built
                        // from rooms; this position is the tag's own index, not the row's.
                        itemClick.onRoomClick(data as RoomBean)
                    }
                })
            }
        }
    }

    fun setData(data: List<RoomGroupBean>) {
        roomGroups.clear()
        // Groups with no rooms are dropped, so getItemCount counts only groups with at least one
        // room.
        roomGroups.addAll(data.filter { it.rooms.isNotEmpty() })
        // The whole list is redrawn because contents may change arbitrarily.
        notifyDataSetChanged()
    }

    class RoomListViewHolder(view: LightRoomListItemBinding) :
        RecyclerView.ViewHolder(view.root) {
        val titleView: TextView = view.tvTagTitle
        val tagLayout: TextTagLayout = view.mRoomTagLayout
        val emptyView: TextView = view.tvNoRooms
    }



}
