/*
 * The rows of a room's space page: the room's layout models, diffed by SpaceLayoutDiffCallback,
 * each shown by the holder of its view type (a boolean ability's switch tile).
 */
package unnamed

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.space.api.model.ISpaceLayoutUIModel
import com.calverex.smart.space.container.mix.ISpaceViewModel
import com.calverex.smart.space.container.module.SpaceLayoutDiffCallback
import com.calverex.smart.space.container.room.controller.SpacePageBooleanSwitchViewHolder

class SpaceLayoutAdapter(
    private val lifecycleOwner: LifecycleOwner?,
    private val activityResultLauncher: ActivityResultLauncher<Intent>?,
    private val viewModel: ISpaceViewModel?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Bound to this adapter as soon as it is made; item count and items are read from it, not from
     * a list kept here.
     */
    val list = AsyncDiffSimpleList<ISpaceLayoutUIModel<*>>(SpaceLayoutDiffCallback()).also { it.bindAdapter(this) }

    fun submit(models: List<ISpaceLayoutUIModel<*>>) = list.submitList(models)

    override fun getItemCount(): Int = list.itemCount

    /**
     * The model decides its view type, though onCreateViewHolder makes the same holder for every
     * type.
     */
    override fun getItemViewType(position: Int): Int = list.getItem(position).getViewType()

    /**
     * Whatever the view type, each holder is a boolean switch tile in the large card style,
     * inflated without attaching because RecyclerView adds holder views to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SpacePageBooleanSwitchViewHolder(
            lifecycleOwner,
            activityResultLauncher,
            SpaceBooleanSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            viewModel,
            CardStyle.LARGE,
            null,
            false
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = list.getItem(position)
        // Only BooleanSwitchModel rows, the sole kind SpaceModel.toLayout makes, are bound; a row
        // of another model type keeps what its recycled holder showed before.
        if (holder is SpacePageBooleanSwitchViewHolder && model is BooleanSwitchModel) {
            holder.bind(model)
        }
    }
}
