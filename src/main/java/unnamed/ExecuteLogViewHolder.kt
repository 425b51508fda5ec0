/*
 * Binds one ExecuteLogItem into a RecyclerView row through a LogItemBinding that holds name, time
 * and result text views. bind fills the row only when both name and executeTime are non-null and
 * non-empty. On that path it shows the name, the executeTime passed through Formatter.format, and
 * the result text. In every other case it clears all three views. RecyclerView reuses view holders
 * across positions, so the clearing stops a row from keeping text from an item bound earlier. The
 * holder keeps no state besides the binding it was created with.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * The binding's root becomes the item view given to RecyclerView.ViewHolder, so the binding must
 * already be inflated when the holder is built. It then stays tied to this one holder.
 */
internal class ExecuteLogViewHolder(private val binding: LogItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Each call writes all three text views on both paths, so nothing from a previous bind
     * survives a rebind.
     */
    fun bind(executeLogItem: ExecuteLogItem) {
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        // This local refers to the same binding object that the constructor received.
        val binding = this.binding
        val name = executeLogItem.name
        // Both fields must be present and non-empty to take the filled path. For example, name
        // "Lamp" with executeTime "" fails the inner check and falls through to clearing, even
        // when resultText holds a value.
        if (name != null && name.length != 0) {
            val executeTime = executeLogItem.executeTime
            if (executeTime != null && executeTime.length != 0) {
                binding.nameText.text = executeLogItem.name
                // The not-null assertion follows the check just above on the same property. Only
                // the time is formatted, while the name and result are shown as stored.
                binding.timeText.text = Formatter.format(executeLogItem.executeTime!!)
                binding.resultText.text = executeLogItem.resultText
                FlowMarker.mark()
                FlowMarker.mark()
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark(0)
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark()
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark(0)
                FlowMarker.mark()
                FlowMarker.mark()
                FlowMarker.mark(0)
                // Returning here keeps the clearing below from wiping the text just set.
                return
            }
        }
        // Reached when name or executeTime is null or empty. The result is cleared too, so a row
        // never shows a result without its name and time.
        binding.nameText.text = ""
        binding.timeText.text = ""
        binding.resultText.text = ""
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark(0)
        FlowMarker.mark()
        FlowMarker.mark()
        FlowMarker.mark(0)
    }
}
