/*
 * Binds one scene from a room to a RecyclerView row, showing its name, icon and background tint,
 * and wiring a tap and a long press. The companion object creates holders and holds the helpers
 * that the lazy fields and bind rely on. Color, spacing and the shared option listener are
 * computed once per holder, on first use. A tap hands the scene's ruleId to SceneHomeService. A
 * long press shows Option entries whose code either opens the scene editor or posts a
 * LightSceneEvent.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.smart.home.sdk.bean.RoomInfoBean
import com.calverex.smart.home.theme.api.ExtKt
import com.calverex.smart.home.ui.light.databinding.LightRoomExecutionItemBinding
import com.calverex.smart.homepage.HomeExtKt
import com.calverex.smart.light.scene.ui.event.LightSceneEvent
import com.calverex.smart.light.scene.ui.option.Option
import com.calverex.smart.scene.business.service.SceneHomeService

class SceneItemViewHolder(private val binding: LightRoomExecutionItemBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): SceneItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Passing false leaves attaching the row to RecyclerView, which adds item views to
            // itself.
            val binding = LightRoomExecutionItemBinding.inflate(inflater, parent, false)
            return SceneItemViewHolder(binding)
        }

        private fun computeSpacing(): Float {
            val rawValue = BannerDimens.spacing
            return HomeExtKt.d(rawValue)
        }

        private fun resolveColor(holder: SceneItemViewHolder): Int {
            val colorHex = ColorRes2.optionText
            // Falls back to the application context when the view has none
            return ContextCompat.getColor(
                holder.binding.root.context ?: AppContextHolder.getContext(),
                colorHex
            )
        }

        /**
         * One listener serves every option and bind, since it reads the scene from the clicked
         * Option rather than capturing it. It dispatches on item.e(), and any code other than 11
         * or 13 does nothing.
         */
        private fun createClickListener(holder: SceneItemViewHolder): Option.OptionClickListener {
            return Option.OptionClickListener { view, item ->
                // 11: edit the scene, 13: post a scene event
                when (item.e()) {
                    11 -> ActionGuard.execute(holder.binding.root.context) { openSceneEditor(holder, item) }
                    13 -> ActionGuard.execute(holder.binding.root.context) { sendSceneEvent(item) }
                }
            }
        }

        private fun openSceneEditor(holder: SceneItemViewHolder, item: Option) {
            // The option's payload must be a SceneInRoom, or this hard cast throws
            // ClassCastException.
            val sceneData = item.c() as RoomInfoBean.SceneInRoom
            val builder = RouteBuilder(
                holder.binding.root.context,
                "editSmartScene"
            )
            builder.putString("sceneId", sceneData.ruleId)
            Router2.execute(builder)
        }

        private fun sendSceneEvent(item: Option) {
            try {
                // The safe cast means a payload of another type sends a null id instead of
                // throwing. Any exception from the bus is printed and swallowed.
                val sceneData = item.c() as? RoomInfoBean.SceneInRoom
                val id = sceneData?.ruleId
                val liveBusService = ThingLiveBus.of(LightSceneEvent::class.java)
                liveBusService.a().send(id)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }

        private fun openScene(scene: RoomInfoBean.SceneInRoom, view: View) {
            // Nothing is opened when HomeExtKt.g() yields null.
            val homeId = HomeExtKt.g() ?: return
            ExtKt.getService(SceneHomeService::class)?.z2(
                homeId,
                scene.ruleId,
                "home"
            )
        }

        private fun showOptionsMenu(
            options: List<Option>,
            holder: SceneItemViewHolder,
            view: View
        ): Boolean {
            // toList hands the menu its own copy, so later edits to the bound list cannot reach
            // it.
            com.calverex.smart.light.scene.ui.option.a.p(
                view.context,
                null,
                options.toList(),
                view,
                holder.spacing
            )
            // Returning true consumes the long press, so no ordinary click fires after the menu
            // opens.
            return true
        }
    }

    /**
     * These are lazy because the helpers need this holder, and so run only after binding is
     * assigned.
     */
    private val color: Int by lazy { resolveColor(this) }

    private val spacing: Float by lazy { computeSpacing() }

    private val clickListener: Option.OptionClickListener by lazy { createClickListener(this) }

    fun bind(data: RoomInfoBean.SceneInRoom) {
        binding.text.text = data.ruleName

        Glide.with(binding.icon)
            .load(data.icon)
            .into(binding.icon)

        // A null backgroundColor skips tinting. A malformed color string makes Color.parseColor
        // throw IllegalArgumentException.
        data.backgroundColor?.let { backgroundColor ->
            (binding.icon.background as? GradientDrawable)?.setColor(Color.parseColor(backgroundColor))
            (binding.root.background as? GradientDrawable)?.apply {
                setColor(Color.parseColor(backgroundColor))
                // About 20% opacity
                alpha = 51
            }
        }

        ClickHelper.setOnClick(binding.root) { view ->
            openScene(data, view)
        }

        // Rebuilt on every bind. With the flag on, code 13 comes first and edit (11) second, e.g.
        // [diyHome, edit]; with it off, only edit.
        val options = mutableListOf<Option>().apply {
            if (FeatureSwitch.getBoolean("open_diyHome", false)) {
                add(
                    Option(
                        HomeExtKt.f(OptionLabels.diyHome),
                        color,
                        13,
                        data,
                        clickListener
                    )
                )
            }

            add(
                Option(
                    HomeExtKt.f(OptionLabels.edit),
                    color,
                    11,
                    data,
                    clickListener
                )
            )
        }

        // Reset on each bind, so a recycled row's menu always carries the current scene.
        binding.root.setOnLongClickListener { view ->
            showOptionsMenu(options, this, view)
        }
    }
}
