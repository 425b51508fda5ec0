/*
 * Binds one scene card inside a room card list. It sizes the item to half the parent width, shows
 * the scene name and, when the bean has a background color, tints the card and a round icon from
 * that color. There are two tap paths: the whole item hands off to SceneClickListener, and the
 * icon opens the scene detail through SceneHomeService. Both find an activity through
 * AbsDeviceListService. Long presses on the item and on the icon both end in the long-click
 * listener given to the constructor. Click wiring happens only when bind's editMode is false, and
 * the enlarged icon touch area is installed on the icon's parent after layout.
 */
package com.calverex.smart.home.adv.card

import androidx.fragment.app.FragmentActivity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.TouchDelegate
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.adv.api.bean.RoomCardSubBean
import com.calverex.smart.home.adv.image.applyTintedDrawable
import com.calverex.smart.home.adv.image.clipAsCircleAfterLayout
import com.calverex.smart.homepage.dimenPixelSize
import com.calverex.smart.native_uibizcomponents.R as UiBizR
import com.calverex.smart.scene.business.service.SceneHomeService

import unnamed.ColorUtils2
import unnamed.DensityUtil
import unnamed.DimenRes2
import unnamed.Tracer

/**
 * parentViewWidth is read only once, in init, to fix the item's width, so each holder keeps the
 * width the parent had when the holder was created.
 */
class RoomSceneViewHolder(
    val itemview: View,
    parentViewWidth: Int,
    val editMode: Boolean,
    normalClickListener: (View) -> Unit,
    normalLongClickListener: (View) -> Boolean,
) : RecyclerView.ViewHolder(itemview) {

    private val sceneView: TextView = itemview.findViewById(R.id.scene)

    init {
        // The long-click result comes straight from normalLongClickListener, so that listener
        // decides whether the press is consumed; the icon's long press in bind is routed here too.
        itemview.setOnLongClickListener { view ->
            val handled = normalLongClickListener(view)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            handled
        }
        // Two cards share a row with one margin between them: with a parent 1080 px wide and a 24
        // px margin, each card gets (1080 - 24) / 2 = 528 px, and integer division drops any odd
        // pixel.
        val width = (parentViewWidth - itemView.context.resources.getDimensionPixelSize(DimenRes2.adv_card_margin)) / 2
        val height: Int = dimenPixelSize(DimenRes2.adv_card_height)
        // Sizing is posted to the view's message queue, so it runs after construction instead of
        // inside it. Changing the width and height fields does not re-measure the view by itself,
        // which is why requestLayout follows.
        itemView.post {
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            itemView.layoutParams.width = width
            itemView.layoutParams.height = height
            itemView.requestLayout()
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this field is
     * assigned only after the init block above has run; init must not read it.
     */
    private val iconView: AppCompatImageView = itemView.findViewById(R.id.iv_right_icon)

    // Enlarges the touch area of the view by the given amount on every side.
    private fun expandClickArea(view: View, extra: Int) {
        // The view must already have a View parent: a null or non-View parent makes this cast
        // throw, and inside bind that exception reaches bind's catch.
        val parent = view.parent as View
        // Posted on the parent so that getHitRect reads the view's bounds after layout rather than
        // before it.
        parent.post {
            val rect = Rect()
            // Worked example: a hit rect of (100, 20, 148, 68) with extra 36 becomes (64, -16,
            // 184, 104), a 120 by 120 touch area around a 48 by 48 view.
            view.getHitRect(rect)
            rect.top -= extra
            rect.bottom += extra
            rect.left -= extra
            rect.right += extra
            // A parent holds a single TouchDelegate, so this replaces any delegate set earlier on
            // the same parent; every bind that reaches this point installs a fresh one.
            parent.touchDelegate = TouchDelegate(rect, view)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
        }
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
    }

    /**
     * Called on every bind. Here editMode is the argument, not the constructor property, and only
     * the argument decides whether click listeners are attached.
     */
    fun bind(bean: RoomCardSubBean, editMode: Boolean, isLastItem: Boolean) {
        val marginRight = itemView.context.resources.getDimensionPixelSize(DimenRes2.adv_card_margin)
        // setItemViewRightMargin receives isLastItem together with the card margin, so the last
        // card's spacing can be handled apart from the others.
        setItemViewRightMargin(itemView, isLastItem, marginRight)
        sceneView.text = bean.ruleName

        if (!editMode) {
            // Outside edit mode a null bean.id leaves the item without a click listener; this
            // line sits outside the try below.
            itemview.setOnClickListener(bean.id?.let { SceneClickListener(it) })
        } else {
            itemview.setOnClickListener(null)
        }
        iconView.setOnClickListener(null)
        iconView.background = null
        iconView.setImageDrawable(null)

        // A null background skips all tinting, icon styling, icon listeners and touch-area
        // expansion, so the icon stays as cleared above.
        bean.background?.let { bg ->
            try {
                // Accepts colors with or without a leading #: "FF8800" and "#FF8800" both become
                // "#FF8800".
                val bgNormalColor = if (bg.startsWith("#")) bg else "#$bg"
                // Tiles inflated from one drawable share its state; mutate() gives this one its own.
                val bgDrawable = itemview.background?.mutate()
                if (bgDrawable is GradientDrawable) {
                    // Putting 38 after the # turns "#RRGGBB" into the "#AARRGGBB" form, with alpha
                    // 0x38 = 56 of 255, about 22 percent; "#FF8800" becomes "#38FF8800". A value
                    // that already has eight hex digits would give ten, which parseColor rejects,
                    // and control then goes to the catch.
                    bgDrawable.setColor(Color.parseColor("#38${bgNormalColor.substring(1)}"))
                }

                // Both derived colors come from the opaque parse of the same input;
                // ColorUtils2.adjust gets 0.1 for the circle background and 0.8 for the icon tint.
                val baseColor = Color.parseColor(bgNormalColor)
                val mainBgColor = ColorUtils2.adjust(baseColor, 0.1f)
                val mainTintColor = ColorUtils2.adjust(baseColor, 0.8f)

                // Not used for the icon itself; it is passed to showSceneOperate along with
                // itemView when the icon is tapped.
                val iconSize = dimenPixelSize(DimenRes2.adv_card_margin)

                iconView.apply {
                    // Clipping, background and tinted drawable are set together, so the icon shows
                    // the scene detail drawable in the tint derived from this bean's color.
                    clipAsCircleAfterLayout()
                    background = ColorDrawable(mainBgColor)
                    applyTintedDrawable(UiBizR.drawable.thing_ui_biz_scene_detail, mainTintColor)
                }

                if (!editMode) {
                    iconView.setOnClickListener {
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.trace()
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        // The activity is looked up when the icon is tapped, not at bind time,
                        // through the device list service's config and controller; a null anywhere
                        // in that chain yields null.
                        val context = serviceOf(AbsDeviceListService::class)
                            ?.getDeviceListConfig()?.deviceListController?.activity
                        // Nothing opens unless the activity, bean.id and bean.hasTimer are all
                        // present and a SceneHomeService is available.
                        if (context != null && bean.id != null && bean.hasTimer != null) {
                            serviceOf(SceneHomeService::class)?.let { sceneService ->
                                val currentId: String = bean.id
                                val hasTimer: Boolean = bean.hasTimer
                                sceneService.showSceneOperate(
                                    context as? FragmentActivity ?: return@let,
                                    currentId,
                                    hasTimer,
                                    itemView,
                                    iconSize
                                )
                            }
                        }
                    }
                    iconView.setOnLongClickListener {
                        // Forwards the icon's long press to the item, so the constructor's
                        // long-click listener runs and its result decides whether the icon
                        // consumes the press.
                        val performed = itemview.performLongClick()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.traceValue(0)
                        Tracer.trace()
                        Tracer.trace()
                        Tracer.trace()
                        Tracer.traceValue(0)
                        performed
                    }
                }

                // extra is null only when the icon has no context, and then the touch area stays
                // as it is.
                val extra = iconView.context?.let { ctx ->
                    DensityUtil.dp2px(ctx, 12f)
                }
                if (extra != null) {
                    expandClickArea(iconView, extra)
                }
            } catch (e: Exception) {
                // Any exception while parsing or styling ends the block early: the stack trace is
                // printed, a message with the exception text is logged, and no step after the
                // failing one is applied.
                e.printStackTrace()
                "RoomSceneViewHolder : background err ${e.message}".logHome()
            }
        }
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
    }
}
