/*
 * The rooms of the device edit dialog, one chip each; one room at most is selected. A tap selects
 * the room (or clears it when it was selected) and tells the listener set with
 * setOnRoomSelectedListener.
 */
package com.calverex.smart.activator.search.result.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.R
import com.calverex.smart.theme.ThingTheme
import unnamed.BindTarget

/**
 * Keeps no selection of its own: each BindTarget in the caller's list holds its own selected flag,
 * and a tap changes it in place, so the caller sees the choice directly. The listener is optional,
 * and until it is set a tap only redraws the chips.
 */
class BindRoomItemAdapter(
    private val context: Context,
    private val rooms: List<BindTarget>,
) : RecyclerView.Adapter<BindRoomItemAdapter.Holder>() {
    private var listener: ((BindTarget) -> Unit)? = null

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setOnRoomSelectedListener(listener: (BindTarget) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Converts 8 dp to pixels; at a density of 2.75 this gives 22 px.
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        return Holder(TextView(context).apply { setPadding(padding, padding, padding, padding) })
    }

    override fun getItemCount(): Int = rooms.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val room = rooms[position]
        holder.text.text = room.subRelation().name
        if (room.isSelected()) {
            holder.text.setBackgroundResource(R.drawable.activator_room_choose)
            holder.text.setTextColor(ThingTheme.B4().N2().n1)
        } else {
            holder.text.setBackgroundResource(R.drawable.activator_room_unchoose)
            holder.text.setTextColor(ThingTheme.B4().n2)
        }
        holder.text.setOnClickListener {
            // The toggled value is taken before every flag is cleared; otherwise a second tap
            // could not clear a selected room. Tapping the selected room leaves no room selected.
            val selected = !room.isSelected()
            rooms.forEach { it.setSelected(false) }
            room.setSelected(selected)
            notifyDataSetChanged()
            // The listener is called on every tap, including one that clears the selection, so it
            // has to check room.isSelected().
            listener?.invoke(room)
        }
    }
}
