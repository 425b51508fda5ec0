/*
 * Adapter delegate that handles title entities in a mixed scene list: isForViewType selects them,
 * onCreateViewHolder creates a title holder, and onBindViewHolder hands the entity to that holder.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.light.scene.ui.entity.ILightSceneEntity
import com.calverex.smart.light.scene.ui.entity.ILightSceneTitleEntity
import com.calverex.smart.light.scene.ui.viewholder.LightSceneTitleViewHolder

class LightSceneTitleDelegate : LightSceneAdapter2<ILightSceneTitleEntity, LightSceneTitleViewHolder>(),
    LightSceneTitleViewHolder.Listener {
    /**
     * The item is cast before the check, so any item that is not an ILightSceneEntity throws
     * ClassCastException; items and position are never consulted.
     */
    override fun isForViewType(item: Any, items: List<ILightSceneEntity>, position: Int): Boolean =
        (item as ILightSceneEntity).isTitleItem(items, position)
    /**
     * Payloads are passed along but never read, so a partial update rebinds the whole title.
     */
    override fun onBindViewHolder(item: Any, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) =
        (item as ILightSceneTitleEntity).bindTitle(holder as LightSceneTitleViewHolder, payloads)
    protected fun ILightSceneEntity.isTitleItem(items: List<ILightSceneEntity>, position: Int): Boolean =
        this is ILightSceneTitleEntity
    protected fun ILightSceneTitleEntity.bindTitle(holder: LightSceneTitleViewHolder, payloads: MutableList<Any>): Unit =
        holder.bind(this)
    protected fun createTitleHolder(parent: ViewGroup): LightSceneTitleViewHolder =
        LightSceneTitleViewHolder.create(parent)

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = createTitleHolder(parent)
}
