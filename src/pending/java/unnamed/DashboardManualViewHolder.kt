/*
 * Binds a manual scene to a dashboard tab item. The init block takes the item view from the
 * binding's component stub and reads once whether the home scene tab setting equals style 6. bind
 * then colors the card from the scene's color, fills in the name and icon, applies the home theme,
 * and sends clicks to the callback with the scene and its adapter position. The style flag is
 * fixed for the holder's life, so a setting change shows only in holders created after it.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.theme.api.holder.BackgroundDrawableHolder
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.uibizcomponents.scenesTab.IScenesTabItemView

class DashboardManualViewHolder(
    private val binding: SceneTabBinding,
    private val onExecuteManual: (NormalScene, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null when the stub has no delegate; every later use goes through a safe call, so bind then
     * sets no content on it.
     */
    private var sceneTabView: IScenesTabItemView? = null
    /**
     * The same object as sceneTabView when that is a View, otherwise null, in which case
     * background colors and the card theme are skipped.
     */
    private var sceneView: View? = null
    private var style6: Boolean = false

    init {
        sceneTabView = binding.componentStub.delegate
        sceneView = sceneTabView as? View
        val view = sceneTabView
        // Only a delegate that is itself a View is handed back to the stub.
        if (view is View) binding.componentStub.setDelegateView(view)

        // Logs whether the delegate is the same instance as the view found under the component id
        // in the root layout.
        L.i(
            "DashboardManualViewHolder",
            "componentApi == d? " + (sceneTabView == binding.root.findViewById<View>(R.id.component_scene_tab))
        )

        style6 = CodeEnum.STYLE_6.no == ComponentStatusProvider
            .readInt(itemView.context, "homeSceneTab")
    }

    fun bind(scene: NormalScene) {
        val colorVal = scene.displayColor
        // With no color set, the background is left as it was.
        if (colorVal != null) {
            val colorStr = scene.displayColor
            // Accepts the color with or without a leading hash, e.g. "FF0000" becomes "#FF0000"; a
            // string that still fails to parse makes Color.parseColor throw
            // IllegalArgumentException.
            val colorInt = if (colorStr.startsWith("#")) {
                Color.parseColor(scene.displayColor)
            } else {
                Color.parseColor("#" + scene.displayColor)
            }

            // Style 6 uses a translucent card background and paints the icon background with the full color
            if (style6) {
                val bgColor = SceneColorUtils.withAlpha(colorInt, 0.2f)
                sceneView?.setBackgroundColor(bgColor)

                val iconBg = sceneTabView?.sceneIcon?.background
                // Only a GradientDrawable icon background takes the color; other drawable types
                // keep their own.
                if (iconBg is GradientDrawable) iconBg.setColor(colorInt)
            } else {
                sceneView?.setBackgroundColor(colorInt)
            }
        }

        // A null name or icon makes no call, so the view keeps whatever it showed before.
        scene.name?.let { sceneTabView?.setContent(it) }
        scene.coverIcon?.let { icon ->
            sceneTabView?.setIconImageURI(Uri.parse(icon))
        }

        sceneTabView?.let { applyTheme(it) }

        // bindingAdapterPosition is read when the click happens, not at bind time, so it reflects
        // moves made since binding.
        binding.root.setOnClickListener { view ->
            onExecuteManual(scene, bindingAdapterPosition)
        }
    }

    fun isStyle6(): Boolean {
        return style6
    }

    /**
     * Themes only when the view returns a feature. A skinSwitch other than 1 themes the card, text
     * and icon with explicit holder and style objects; a value of 1 themes just the card by key.
     * Each call is skipped when HomeThemeHolder.service is null.
     */
    private fun applyTheme(view: IScenesTabItemView) {
        val featureBean = view.getFeature()

        if (featureBean != null) {
            if (featureBean.skinSwitch != 1) {
                sceneView?.let {
                    HomeThemeHolder.service
                        ?.applyTheme(
                            it,
                            "home_scene_tab",
                            BackgroundDrawableHolder(),
                            BackgroundDrawableHolderFactory()
                        )
                }

                view.sceneTextView?.let {
                    HomeThemeHolder.service?.applyTheme(
                        it,
                        "home_scene_tab_textview",
                        TextViewHolder(),
                        TextViewStyleHolder()
                    )
                }

                view.sceneIcon?.let {
                    HomeThemeHolder.service?.applyTheme(
                        it,
                        "home_scene_tab_icon",
                        IconHolder(),
                        IconStyleHolder()
                    )
                }
            } else {
                sceneView?.let {
                    HomeThemeHolder.service?.applyTheme(it, "home_scene_tab")
                }
            }
        }
    }

    companion object
}
