/*
 * Displays room scene entities in a RecyclerView, diffing each submitted list with
 * RoomSceneDiffCallback. Creation and binding are forwarded to public createHolder and bindHolder,
 * and every holder shares one listener.
 */
package unnamed

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.calverex.smart.light.scene.ui.entity.ILightSceneRoomEntity
import com.calverex.smart.light.scene.ui.viewholder.LightSceneRoomSceneViewHolder

internal class LightSceneRoomAdapter(
    private val listener: LightSceneRoomSceneViewHolder.Listener
) : ListAdapter<ILightSceneRoomEntity, LightSceneRoomSceneViewHolder>(RoomSceneDiffCallback()) {

    override fun onBindViewHolder(holder: LightSceneRoomSceneViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LightSceneRoomSceneViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * viewType is ignored, so every row uses the same holder type.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): LightSceneRoomSceneViewHolder {
        return LightSceneRoomSceneViewHolder.create(
            parent,
            listener
        )
    }

    fun bindHolder(holder: LightSceneRoomSceneViewHolder, position: Int) {
        // getItem reads from the list last passed to submitList.
        val entity = getItem(position)
        holder.bind(entity)
    }
}
