/*
 * Shows rhythm nodes as rows in a RecyclerView and reports a tap on a row through the
 * constructor's click callback. setNewData replaces the whole list and setSelectedPosition marks
 * one node, and both force a full rebind. During a rebind each holder compares its node's sort
 * value with the selection, formats the node's time, loads its icon with Glide and tints its color
 * swatch.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calverex.light.android.scene.bean.ThingLightRhythmNodeBean

class RhythmNodeAdapter(
    private val clickListener: (ThingLightRhythmNodeBean) -> Unit,
) : RecyclerView.Adapter<RhythmNodeAdapter.NodeViewHolder>() {

    private val nodes = mutableListOf<ThingLightRhythmNodeBean>()

    // Holds the sort value of the selected node, -1 when none is selected
    private var selectedPosition: Int = -1

    fun getSelectedPosition(): Int = selectedPosition

    /**
     * This takes a node's sort value, not its list index, because bind compares it with item.sort.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not show until this is called again.
     */
    fun setNewData(list: List<ThingLightRhythmNodeBean>) {
        nodes.clear()
        nodes.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NodeViewHolder {
        val binding = ItemRhythmNodeBinding.inflate(LayoutInflater.from(parent.context), parent, false)!!
        return NodeViewHolder(binding)
    }

    override fun getItemCount(): Int = nodes.size

    override fun onBindViewHolder(holder: NodeViewHolder, position: Int) {
        holder.bind(nodes[position])
    }

    inner class NodeViewHolder(private val binding: ItemRhythmNodeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ThingLightRhythmNodeBean) {
            val context = itemView.context
            binding.root.setSelected(item.sort == selectedPosition)
            // Node types outside 1 to 4 get an empty label.
            binding.nameText.text = when (item.nodeType) {
                1 -> context.getString(RhythmStrings.nodeType1Label)
                2 -> context.getString(RhythmStrings.nodeType2Label)
                3 -> context.getString(RhythmStrings.nodeType3Label)
                4 -> context.getString(RhythmStrings.nodeType4Label)
                else -> ""
            }

            // For example, "7:5" becomes "07:05", and a part that is not a number shows as 00.
            val parts = item.hourTime.split(":")
            val hour = parts[0].toIntOrNull() ?: 0
            val minute = parts[1].toIntOrNull() ?: 0
            binding.timeText.text = "%02d:%02d".format(hour, minute)

            Glide.with(binding.iconView)
                .load(item.iconUrl)
                .into(binding.iconView)

            binding.colorView.setColorFilter(computeColorFilter(item.brightness, item.temperature))

            binding.root.setOnClickListener { clickListener.invoke(item) }
        }

        // Builds the node's color from its temperature, with the value channel taken from brightness
        private fun computeColorFilter(brightness: Int, temperature: Int): Int {
            val hsv = ColorTempUtils.temperatureToHsv(
                temperature,
                100
            )
            // Brightness runs from 0 to 100, so a brightness of 40 gives a value of 0.4.
            hsv[2] = brightness / 100f
            return ColorTempUtils.hsvToColor(hsv)
        }
    }
}
