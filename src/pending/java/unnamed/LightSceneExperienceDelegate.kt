/*
 * Serves as the list delegate for light-scene experience items. It accepts any item that
 * implements ILightSceneExperienceEntity and creates a LightSceneExperienceViewHolder through an
 * overridable hook. Binding goes to a second hook.
 */
package unnamed

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.light.scene.ui.entity.ILightSceneEntity
import com.calverex.smart.light.scene.ui.entity.ILightSceneExperienceEntity
import com.calverex.smart.light.scene.ui.viewholder.LightSceneExperienceViewHolder

class LightSceneExperienceDelegate : ListItemDelegate(), LightSceneExperienceViewHolder.Listener {
    override fun isForViewType(item: ILightSceneEntity, items: List<ILightSceneEntity>, position: Int): Boolean {
        return item is ILightSceneExperienceEntity
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(parent)
    }

    /**
     * Kept apart from onCreateViewHolder so it can return the concrete holder type rather than a
     * plain RecyclerView.ViewHolder.
     */
    protected open fun createHolder(parent: ViewGroup): LightSceneExperienceViewHolder {
        return LightSceneExperienceViewHolder.create(parent)
    }

    override fun bindViewHolder(
        item: ILightSceneEntity?,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Both casts assume the adapter only sends items that isForViewType accepted. A null or
        // other item would throw ClassCastException here.
        onBindItem(item as ILightSceneExperienceEntity, holder as LightSceneExperienceViewHolder, payloads)
    }

    /**
     * The body is empty, so binding leaves the holder as it was created.
     */
    protected open fun onBindItem(
        item: ILightSceneExperienceEntity,
        holder: LightSceneExperienceViewHolder,
        payloads: List<Any>
    ) {
    }
}
