/*
 * Shows a list of options as a popover next to an anchor view and adds a HollowView over the
 * activity's decor view while the popover is open. showHub measures the popover and chooses left,
 * center or right alignment from the anchor's on-screen position. It also decides whether the
 * popover fits below the anchor; if not, it places the popover above. On dismissal, the
 * HollowView's reverse animation runs and the view then removes itself. The only state kept
 * between calls is the single hollowView, which is shared by every popover.
 */
package com.calverex.smart.home.adv

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.api.bean.Option
import com.calverex.smart.home.adv.pop.ListPopover
import com.calverex.smart.home.adv.pop.PopoverOption
import com.calverex.smart.home.adv.widget.HollowView
import com.calverex.smart.home.adv.widget.MaxWidthFrameLayout
import com.calverex.smart.homepage.dimenPx
import com.calverex.smart.homepage.getContextActivity
import com.calverex.smart.theme.ThingTheme
import unnamed.BannerDimens
import unnamed.DimenRes

object OptionsManager {

    /**
     * The one HollowView shared by all popovers; it is recreated when the context changes and set
     * to null once its reverse animation ends.
     */
    private var hollowView: HollowView? = null

    private val defaultRadius by lazy {
        dimenPx(BannerDimens.popoverCornerRadius).toFloat()
    }

    /**
     * Does nothing unless the HollowView is attached; removal and cleanup wait for the end of the
     * reverse animation, not for the dismissal itself.
     */
    private fun dismissPopup() {
        if (hollowView?.parent != null) {
            hollowView?.reverse(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    //do nothing
                }

                override fun onAnimationEnd(animation: Animator) {
                    val viewGroup = (hollowView?.parent as ViewGroup?)
                    if (viewGroup != null) {
                        viewGroup.removeView(hollowView)
                    }
                    hollowView?.clearTarget()
                    // Clearing the reference makes the next showHub build a new HollowView.
                    hollowView = null
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
        }
    }

    /**
     * Returns 1 for left, 2 for center and 3 for right alignment. With a decor width of 1080, a
     * 600 px anchor gives 0.555 and center. A 200 px anchor at x=500 ends at 700, past 540, so it
     * aligns right. The same anchor at x=100 aligns left.
     */
    private fun getAlignment(activity: Activity, anchor: View, location: IntArray): Int {
        val decorViewWidth = activity.window.decorView.width
        val f1 = anchor.width * 1f / decorViewWidth
        return when {
            // The anchor view is more than 50%, align it to the center.
            f1 > 0.51f -> 2

            // The focus is near the right, align to the right
            location[0] + anchor.width > decorViewWidth / 2 -> 3

            // the focus is near the left, align to the left
            else -> 1
        }
    }

    /**
     * Returns the first positive bottom margin among the direct children, or 0 if there is none.
     */
    private fun getBottomNavigationHeight(viewGroup: ViewGroup): Int {
        for (i in 0 until viewGroup.childCount) {
            val navigationView = viewGroup.getChildAt(i)
            try {
                val layoutParams =
                    navigationView.layoutParams as? ViewGroup.MarginLayoutParams
                val bottomMargin = layoutParams?.bottomMargin ?: 0

                if (bottomMargin > 0) {
                    return bottomMargin
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return 0
    }

    private val shadowWidthLazy by lazy {
        dimenPx(BannerDimens.popoverShadowWidth)
    }

    private val shadowWidth: Int
        get() = shadowWidthLazy

    /**
     * Both dimensions use AT_MOST, so the view measures to its wrap-content size within that
     * bound.
     */
    private fun measure(view: View) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(9999, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(9999, View.MeasureSpec.AT_MOST)
        )
    }

    /**
     * Maps alignment 1, 2 and 3 to arrow direction 0, 1 and 2. Center alignment sets no margin.
     */
    private fun setArrowMargin(hub: ListPopover, alignment: Int) {
        val smallMargin = dimenPx(BannerDimens.popoverArrowMargin)
        when (alignment) {
            1 -> {
                hub.setArrowLeftMargin(smallMargin)
                hub.setArrowDirection(0)
            }

            2 -> {
                hub.setArrowDirection(1)
            }

            3 -> {
                hub.setArrowRightMargin(smallMargin)
                hub.setArrowDirection(2)
            }
        }
    }

    /**
     * Adds the HollowView only if it is not already attached, so repeated calls don't add it
     * twice.
     */
    private fun showHollowView(activity: Activity, rv: RecyclerView?, anchor: View, radius: Float) {
        val contentView =
            (activity.window.decorView as FrameLayout)

        if (hollowView?.parent == null) {
            hollowView?.setTarget(rv, anchor, radius)
            contentView.addView(hollowView)
            hollowView?.start()
        }
    }

    fun showHub(
        context: Context,
        rv: RecyclerView? = null,
        list: List<Option>,
        anchor: View,
        radius: Float = defaultRadius,
        dismissCallback: () -> Unit = {},
    ) {
        // Without a hosting Activity, nothing is shown.
        val activity = context.getContextActivity()
        if (activity == null) {
            return
        }
        // A HollowView built for another context is replaced rather than reused.
        if (hollowView == null || hollowView?.context != context) {
            hollowView = HollowView(context)
        }
        val popupWindow = PopupWindow(context)
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Setting a background drawable on the PopupWindow here is paired with isFocusable on the
        // next line.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isFocusable = true
        val decorView =
            activity.window.decorView
        val location = intArrayOf(0, 0)
        anchor.getLocationInWindow(location)
        val alignment = getAlignment(activity, anchor, location)
        val hubContainer = MaxWidthFrameLayout(context)
        val hub = ListPopover(context)
        // Orientation 0 is used for the drop-down case; it switches to 1 when the popover must go
        // above.
        hub.setArrowOrientation(0)
        hub.setItemClickListener(PopItemClickListener(popupWindow, list))
        hub.setOptions(list.map {
            it.toOption(context)
        })
        ViewCompat.setBackgroundTintList(hub, ColorStateList.valueOf(ThingTheme.b4))
        ViewCompat.setBackgroundTintMode(hub, PorterDuff.Mode.SRC_IN)
        // The hub is measured now so its height can be used in the fit check below.
        measure(hub)
        var showDropDown = true
        // Space left below the anchor. With a decor height of 2000, hub 400, anchor 100, y=1600
        // and no nav margin, the result is -100, so the popover opens above.
        if (decorView.height - hub.getMeasuredHeight() - anchor.height - location[1] -
            getBottomNavigationHeight(decorView as ViewGroup) < 0
        ) {
            showDropDown = false
            hub.setArrowOrientation(1)
        }
        // This runs after the orientation is settled; only the direction and margin depend on
        // alignment.
        setArrowMargin(hub, alignment)
        hub.setIconVisible(false)

        hubContainer.addView(hub, FrameLayout.LayoutParams(-2, -2))
        popupWindow.contentView = hubContainer

        // Dismissal starts the HollowView's exit before the caller's callback runs.
        popupWindow.setOnDismissListener {
            dismissPopup()
            dismissCallback.invoke()
        }

        // The container is measured again so the offsets below use its final width and height.
        measure(popupWindow.contentView)
        if (showDropDown) {
            // The offset is relative to the anchor's left edge. For a 300 px anchor and 500 px
            // content with center alignment, it is (300-500)/2 = -100. The shadow width shifts
            // left and right placements outward.
            val xOffset: Int = when (alignment) {
                1 -> -shadowWidth

                2 -> (anchor.width - popupWindow.contentView
                    .measuredWidth) / 2

                else -> anchor.width - popupWindow.contentView
                    .measuredWidth + shadowWidth

            }
            popupWindow.showAsDropDown(
                anchor,
                xOffset,
                dimenPx(DimenRes.dropDownOffsetY)
            )
        } else {
            // Same horizontal rule as the drop-down case, but in absolute window coordinates, so
            // the anchor's x is added.
            val x = when (alignment) {
                1 -> {
                    location[0] - shadowWidth
                }

                2 -> {
                    location[0] + (anchor.width - popupWindow.contentView
                        .measuredWidth) / 2
                }

                else -> {
                    location[0] + anchor.width - popupWindow.contentView
                        .measuredWidth + shadowWidth
                }
            }
            // The content's bottom is placed at the anchor's top, then adjusted by the
            // above-offset dimension.
            val y =
                location[1] - popupWindow.contentView.measuredHeight +
                        dimenPx(DimenRes.aboveOffsetY)
            popupWindow.showAtLocation(
                activity.window.decorView,
                Gravity.NO_GRAVITY, x, y
            )
        }
        // Runs after the popover is shown, using the same anchor and radius.
        showHollowView(activity, rv, anchor, radius)
    }

    /**
     * Every option gets the same size dimension; name, color, icon and viewType are copied across.
     */
    private fun Option.toOption(context: Context): PopoverOption {
        return PopoverOption(
            name,
            dimenPx(BannerDimens.popoverOptionSize),
            color,
            icon,
            viewType
        )
    }
}
