/*
 * Binds a room scene item to a tile whose title, background and icon colors come from the scene's
 * backgroundColor string. A seven-character #RRGGBB value gets a fixed alpha prefix before
 * parsing, and other values are passed to Color.parseColor unchanged. The parsed color fills a
 * rounded background, and two adjusted variants of it color the circular icon. Tapping the icon
 * hands the scene's ruleId and timer flag to SceneHomeService through the device list activity. A
 * long press on the icon is passed on to the whole row.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.room.RoomSceneItemBean
import com.calverex.smart.home.adv.image.applyTintedDrawable
import com.calverex.smart.home.adv.image.clipAsCircleAfterLayout
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.homepage.dimenPixels
import com.calverex.smart.iternal.IRoomDevicesViewModel
import com.calverex.smart.native_uibizcomponents.R.drawable
import com.calverex.smart.scene.business.service.SceneHomeService

internal class RoomSceneViewHolder(
    itemView: View,
    viewModel: IRoomDevicesViewModel?,
) : BaseRoomDeviceHolder(itemView, viewModel) {

    private val titleView: TextView? = itemView.findViewById(R.id.text)
    private val iconView: AppCompatImageView? = itemView.findViewById(R.id.iv_right_icon)
    private val backgroundView: View? = itemView.findViewById(R.id.scene_bg)

    override fun onBind(data: Any?) {

        // The cast throws ClassCastException for anything other than a RoomSceneItemBean, so
        // callers must route only scene items to this holder.
        val bean = data as RoomSceneItemBean

        bindData(bean)
    }

    fun bindData(data: RoomSceneItemBean) {
            titleView?.text = data.sceneInRoom.getRuleName()

            // When the scene has no backgroundColor, the views are left without background colors,
            // an icon image or an icon click listener, because nothing below runs.
            backgroundView?.background = null
            iconView?.background = null
            iconView?.setImageDrawable(null)
            iconView?.setOnClickListener(null)
            data.sceneInRoom?.backgroundColor?.let { colorStr ->
                try {
                    val parsedColor = when {
                        // For example, "#FF8800" becomes "#38FF8800", which gives the same RGB
                        // color with a fixed alpha byte in front.
                        colorStr.startsWith("#") && colorStr.length == 7 -> {
                            // #RRGGBB 格式
                            val alphaColor = "#38" + colorStr.substring(1)
                            Color.parseColor(alphaColor)
                        }

                        else -> {
                            // #AARRGGBB 或颜色名称
                            Color.parseColor(colorStr)
                        }
                    }


                    // The background is redrawn on every bind, so a recycled tile never keeps the
                    // previous scene's color.
                    val bgDrawable = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(parsedColor)
                        cornerRadius = dimenPixels(BannerDimens.sceneCornerRadius).toFloat()
                    }

                    backgroundView?.background = bgDrawable

                    // The icon's background and tint are both derived from the parsed color with
                    // different factors, so they always match the tile's hue.
                    val backgroundColor = ColorUtils2.adjust(parsedColor, 0.1f)
                    val iconColor = ColorUtils2.adjust(parsedColor, 0.8f)
                    // This size is not used for drawing here and is only handed to
                    // SceneHomeService when the icon is tapped.
                    val roundPx = dimenPixels(DimenRes2.sceneActionDimen)

                    iconView?.let { icon ->
                        // 圆形裁剪
                        icon.clipAsCircleAfterLayout()
                        // The circular clip is applied after layout, so this square color fill
                        // shows as a circle.
                        icon.background = ColorDrawable(backgroundColor)

                        // 图标着色
                        icon.applyTintedDrawable(
                            drawableRes = drawable.thing_ui_biz_scene_detail,
                            tintColor = iconColor
                        )

                        // 设置事件
                        icon.setOnClickListener { view: View ->
                            serviceOf<AbsDeviceListService>()?.deviceListConfig?.deviceListController?.activity?.let { activity ->
                                if (data.sceneInRoom.hasTimer != null) {
                                    // The tap does nothing unless an activity is available,
                                    // hasTimer is non-null and the scene has a ruleId.
                                    data.sceneInRoom.ruleId?.let { ruleId ->
                                        serviceOf<SceneHomeService>()?.showSceneOperate(
                                            activity as? FragmentActivity ?: return@let,
                                            ruleId,
                                            data.sceneInRoom.hasTimer,
                                            itemView,
                                            roundPx
                                        )
                                    }
                                }
                            }
                        }

                        // Passing the long press to the row keeps the icon from consuming it, so
                        // the row's own long-press handling still runs.
                        icon.setOnLongClickListener {
                             itemView.performLongClick()
                        }
                    }

                } catch (e: Exception) {
                    // A color string that Color.parseColor rejects ends up here, and the tile keeps
                    // only the title and the cleared state set above for this bind.
                    e.printStackTrace()
                    logHome("err ${e.message}")
                }
            }
        }



}
