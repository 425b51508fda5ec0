/*
 * Plugs LightSceneListViewHolder into the generic LightSceneAdapter2. The base adapter asks
 * isListEntity about each item and builds holders through the holder factory, with this adapter as
 * their listener. It then binds matching entities by handing them to the holder.
 */
package unnamed

import android.view.ViewGroup
import com.calverex.smart.light.scene.ui.entity.ILightSceneEntity
import com.calverex.smart.light.scene.ui.entity.ILightSceneListEntity
import com.calverex.smart.light.scene.ui.viewholder.LightSceneListViewHolder

class LightSceneListAdapter : LightSceneListViewHolder.Listener,
    LightSceneAdapter2<ILightSceneListEntity, ILightSceneEntity, LightSceneListViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): LightSceneListViewHolder {
        return LightSceneListViewHolder.factory.create(parent, this)
    }

    override fun isListEntity(item: ILightSceneEntity, items: List<ILightSceneEntity>, position: Int): Boolean {
        // The choice depends only on the item's type; the list and the position are ignored.
        return item is ILightSceneListEntity
    }

    override fun bindListItem(item: ILightSceneListEntity, holder: LightSceneListViewHolder, payloads: List<Any>) {
        // Payloads are ignored, so every bind is a full rebind of the entity.
        holder.bindEntity(item)
    }
}
