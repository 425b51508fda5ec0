/*
 * Binds one delay option to its row. The row shows the duration either as hours plus minutes in
 * the clOneLine layout, or as a single value with a unit in the clTwoLines layout. The background
 * marks the option being selected. A tap reports the row's position and the option's seconds to
 * the listener.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.home.R
import com.calverex.smart.scene.home.manual.OnOptionSelectListener

internal class DelayOptionViewHolder(
    private val binding: DelayOptionBinding,
    private val optionListener: OnOptionSelectListener?,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(option: DelayOption) {
        // Integer division drops leftover seconds. For example, 5430 s becomes 90 min, which shows
        // as 1 h and 30 min.
        var totalMinutes = option.optionSeconds / 60
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60

        if (hours > 0 && minutes > 0) {
            binding.clTwoLines.visibility = View.GONE
            binding.clOneLine.visibility = View.VISIBLE

            binding.tvHours.text = hours.toString()
            binding.tvMinutes.text = minutes.toString()
        } else if (hours > 0) {
            binding.clOneLine.visibility = View.GONE
            binding.clTwoLines.visibility = View.VISIBLE

            binding.tvSingleValue.text = hours.toString()
            binding.tvSingleUnit.text = itemView.context.getString(StringIds.HOUR_UNIT)
        } else {
            binding.clOneLine.visibility = View.GONE
            binding.clTwoLines.visibility = View.VISIBLE

            binding.tvSingleValue.text = totalMinutes.toString()
            binding.tvSingleUnit.text = itemView.context.getString(StringIds.MINUTE_UNIT)
        }

        if (option.selecting) {
            binding.optionBackground.background = DrawableLoader.getDrawable(
                itemView.context,
                R.drawable.scene_bg_delay_option_selected
            )
        } else {
            binding.optionBackground.background = DrawableLoader.getDrawable(
                itemView.context,
                R.drawable.scene_bg_delay_option_normal
            )

        }

        // bindingAdapterPosition is read at click time, so it is the row's current position. It is
        // -1 (NO_POSITION) if the row is no longer bound.
        binding.root.setOnClickListener {
            optionListener?.onOptionSelect(
                bindingAdapterPosition,
                option.optionSeconds,
            )
        }
    }
}
