/*
 * Binds one scene item to a card. The card and its image box are tinted from the item's color seed
 * against a dark-mode-dependent theme color. The icon is loaded with Glide and drawn white, and
 * clicks open the scene unless the holder is in edit mode. Holders come from the companion create
 * method.
 */
package unnamed

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.theme.api.isDarkMode
import com.calverex.smart.scene.business.service.SceneHomeService
import com.calverex.smart.theme.ThingTheme

class SceneItemViewHolder2(
    private val binding: ItemBinding,
    private val normalLongClickListener: ((View) -> Boolean)?,
    private val editMode: Boolean,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(vm: SceneItemViewModel) {
        binding.root.apply {
            val backgroundColor: Int = if (isDarkMode) ThingTheme.B3().n7 else ThingTheme.b1
            val cornerRadius = ThingTheme.getDimen(binding.root.context, DimenRes2.itemCornerRadius)
            // The card uses the tinted color passed through AlphaColors.withAlpha with 0.2,
            // whereas the image box below uses the same tint without that step.
            BackgroundStyler.applyBackground(
                this,
                cornerRadius,
                AlphaColors.withAlpha(
                    ColorHelper.tint(vm.colorSeed(),
                        backgroundColor,), 0.2f),
            )
        }
        binding.titleView.text = vm.title() ?: ""

        binding.rlImage.apply {
            val cornerRadius = ThingTheme.getDimen(binding.root.context, DimenRes2.imageCornerRadius)
            val backgroundColor = ColorHelper.tint(
                    vm.colorSeed(),
                    if (isDarkMode) ThingTheme.B3().n7 else ThingTheme.b1,
            )
            BackgroundStyler.applyBackground(
                this,
                cornerRadius,
                backgroundColor,
            )
        }

        vm.imageUrl()?.let {
            // A color of -1 is 0xFFFFFFFF, opaque white; with SRC_IN every visible pixel of the
            // icon is painted white while its shape is kept.
            val porterDuffColorFilter = PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN)
            binding.imageView.setColorFilter(porterDuffColorFilter)
            Glide.with(binding.imageView)
                .load(it)
                .into(binding.imageView)
        }


        // In edit mode bind sets no click or long-click listener.
        if (!editMode) {
            binding.root.setOnClickListener {
                // The scene opens only from a FragmentActivity context with a non-empty scene
                // name; otherwise the click does nothing.
                if (binding.root.context is FragmentActivity && !vm.sceneName().isNullOrEmpty()) {
                    serviceOf(SceneHomeService::class)?.openScene(
                        (binding.root.context as FragmentActivity),
                        vm.sceneName(),
                        "home"
                    )
                }
            }
            // Returns false, leaving the long press unconsumed, when no listener was supplied.
            binding.root.setOnLongClickListener { v ->
                return@setOnLongClickListener normalLongClickListener?.invoke(v) ?: false
            }
        }
    }

    companion object Factory2 {
        fun create(
            parent: ViewGroup,
            normalLongClickListener: ((View) -> Boolean)?,
            isEditMode: Boolean,
        ): SceneItemViewHolder2 {
            // attachToRoot is false because RecyclerView attaches item views itself.
            val binding =
                ItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
            return SceneItemViewHolder2(binding, normalLongClickListener, isEditMode)
        }
    }
}
