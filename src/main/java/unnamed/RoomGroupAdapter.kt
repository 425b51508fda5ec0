/*
 * Shows room groups in a RecyclerView, one row per group, with a title and the group's rooms drawn
 * as tags that cannot be checked. setData replaces the backing list, keeps only groups that have
 * rooms, and triggers a full rebind. onBindViewHolder reads that list for the row's own group and
 * also for the total group count, which decides how an untitled group's header looks. Tapping a
 * room tag passes that RoomBean to the listener given at construction.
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
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.databinding.RoomlistWithTagsUiItemBinding
import com.calverex.smart.home.adv.widget.OnTagItemChecked
import com.calverex.smart.home.adv.widget.TextTagLayout
import com.calverex.smart.rooms.adapter.RoomItemClickListener

class RoomGroupAdapter(private val context: Context, private val itemClick: RoomItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for all rows; only setData changes it.
     */
    private val roomGroups = ArrayList<RoomGroupBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: RoomlistWithTagsUiItemBinding = RoomlistWithTagsUiItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RoomGroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RoomGroupViewHolder) {
                val roomGroup: RoomGroupBean = roomGroups[position]
                // Holders are reused across positions, so visibility is reset here in case an
                // earlier bind hid the title.
                holder.titleView.visibility = View.VISIBLE
                // An untitled group only gets a placeholder title when other groups are shown too
                if (roomGroup.roomGroupName.isEmpty()) {
                    if (roomGroups.size > 1) {
                        holder.titleView.text = context.getString(R.string.room_no_tag_room_name)
                    } else {
                        holder.titleView.visibility = View.GONE
                    }
                } else {
                    holder.titleView.text = roomGroup.roomGroupName
                }

                // This branch shows the empty-rooms subtitle and hides the tag layout.
                if (roomGroups[position].rooms.isNullOrEmpty()) {
                    holder.emptyView.visibility = View.VISIBLE
                    holder.tagLayout.visibility = View.GONE
                    holder.emptyView.apply {
                        text = this@RoomGroupAdapter.context.getString(R.string.room_empty_room_subtitle)
                    }
                } else {
                    holder.emptyView.visibility = View.GONE
                    holder.tagLayout.visibility = View.VISIBLE
                    holder.tagLayout.isCheckable = false
                    holder.tagLayout.apply {
                        // Tags and the click callback are set again on every bind, so a reused
                        // holder takes on this group's rooms.
                        clearData()
                        setTags(roomGroups[position].rooms, RoomTagBindProperty())
                        setOnItemChecked(object : OnTagItemChecked {
                            override fun onItemClick(
                                view: TextView,
                                position: Int,
                                data: Any?,
                                isSelect: Boolean
                            ) {
                                // The data here is one of the rooms passed to setTags. isSelect is
                                // ignored because the layout is not checkable.
                                itemClick.onItemClick(data as RoomBean)
                            }
                        })
                    }
                }
        }
    }

    override fun getItemCount(): Int {
        return roomGroups.size
    }

    /**
     * For example, three groups where one has no rooms leave two rows. That count then feeds the
     * size > 1 header rule in onBindViewHolder.
     */
    fun setData(groups: List<RoomGroupBean>) {
        roomGroups.clear()
        roomGroups.addAll(groups.filter { it.rooms.isNotEmpty() })
        notifyDataSetChanged()
    }

    /**
     * Caches the title, tag layout and empty-text views from the inflated binding.
     */
    class RoomGroupViewHolder(view: RoomlistWithTagsUiItemBinding) : RecyclerView.ViewHolder(view.getRoot()) {
        val titleView: TextView = view.tvTagTitle
        val tagLayout: TextTagLayout = view.mRoomTagLayout
        val emptyView: TextView = view.tvNoRooms
    }

    fun getItemClickListener(): RoomItemClickListener {
        return itemClick
    }
}
