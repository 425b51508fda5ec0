/*
 * Handles the on/off switch row in the light scene creation list. It claims items that implement
 * the on/off entity type and creates their view holder with itself as the holder's listener.
 * Switch toggles then come back through onSwitchChanged, which forwards them to the inherited
 * listener.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.light.scene.ui.entity.ILightSceneCreateOnOffEntity
import com.calverex.smart.light.scene.ui.entity.ILightSceneEntity
import com.calverex.smart.light.scene.ui.viewholder.LightSceneCreateOnOffViewHolder

class LightSceneCreateOnOffAdapter : LightSceneAdapter2(), LightSceneCreateOnOffViewHolder.Listener {
    override fun onSwitchChanged(isChecked: Boolean) {
        // The checked state is not passed on, and nothing happens when listener is null.
        listener?.onOnOffChanged()
    }

    override fun isType(item: ILightSceneEntity, list: List<ILightSceneEntity>, position: Int): Boolean {
        return isOnOffItem(item, list, position)
    }

    protected fun isOnOffItem(
        item: ILightSceneEntity,
        list: List<ILightSceneEntity>,
        position: Int,
    ): Boolean {
        // Only the item's runtime type decides; list and position play no part.
        return item is ILightSceneCreateOnOffEntity
    }

    override fun bindViewHolder(
        item: ILightSceneEntity,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any?>,
    ) {
        // These casts hold only when the holder came from this adapter for an item that passed
        // isType; any other pairing throws ClassCastException. Payloads are ignored, so every bind
        // is a full rebind.
        bindOnOffItem(
            item as ILightSceneCreateOnOffEntity,
            holder as LightSceneCreateOnOffViewHolder,
            payloads,
        )
    }

    protected fun bindOnOffItem(
        item: ILightSceneCreateOnOffEntity,
        holder: LightSceneCreateOnOffViewHolder,
        payloads: List<Any?>,
    ) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return createOnOffViewHolder(parent)
    }

    protected fun createOnOffViewHolder(parent: ViewGroup): LightSceneCreateOnOffViewHolder {
        // Passing this as the listener is what routes the holder's switch changes into
        // onSwitchChanged.
        return LightSceneCreateOnOffViewHolder.Companion.create(parent, this)
    }
}
