/*
 * Fills a single scene cell with a room item's title and info text, and reports row clicks with
 * the row's position and the item.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

internal class LightSceneRoomItemViewHolder(
    private val binding: LightSceneItemBinding,
    private val onPropertyClickListener: (Int, LightSceneRoomItem) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(data: LightSceneRoomItem) {

        val cellScene = binding.cellScene

        cellScene.setTitle(data.title);
        cellScene.setShowArrow(true);
        cellScene.setInfoType(0);
        // Show the info text only when there is one, otherwise clear info and caption
        if (data.infoText.isNotEmpty()) {
            cellScene.setInfoTextByDynamic(data.infoText)

        } else {
            cellScene.setInfoText(null)
            cellScene.setCaption(null)
        }
        // Alpha is set on every bind because holders are reused, so an earlier bind's alpha is
        // always overwritten.
        cellScene.getTitleView()?.alpha = 1.0f
        cellScene.getInfoTextView()?.alpha = 1.0f

        binding.root.setOnClickListener {
            // The position is read when the click happens rather than at bind time, so it follows
            // later moves in the adapter.
            onPropertyClickListener.invoke(bindingAdapterPosition, data)
        }
    }
}
