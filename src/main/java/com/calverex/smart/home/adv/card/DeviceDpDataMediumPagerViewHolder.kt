/*
 * Shows one dashboard card in a pager of data-point values. The first entry of a
 * DeviceDpDataPageBean fills a value, an optional unit, a name pair and a device icon. The
 * constructor finds the views once and wires two click paths that both end in the caller's
 * lambdas. One path is the item view's own click and long-click listeners. The other is a
 * GestureDetector fed by a touch listener on the inner ConstraintLayout, so taps inside that
 * layout reach the lambdas with the inner layout as the view argument, while taps on any part of
 * the item view outside it pass the item view. bind may run repeatedly on the same recycled holder
 * and writes to a view only when its value differs.
 */
package com.calverex.smart.home.adv.card

import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.imageviewktx.load
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.DeviceDpDataPageBean
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean
import com.calverex.smart.home.adv.logHome
import unnamed.DpTextBinder
import unnamed.Tracer

/**
 * The two lambdas serve both click paths, so one handler may receive either the item view or the
 * inner layout and should not assume which.
 */
class DeviceDpDataMediumPagerViewHolder(
    val itemView: View,
    private val normalClickListener: ((view: View) -> Unit),
    private val normalLongClickListener: ((view: View) -> Boolean)
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Inner card layout; the touch listener set in init takes over gesture handling for everything
     * inside it.
     */
    private var llDpDashboardMediumItem: ConstraintLayout

    /**
     * Value text. It, the unit, name and sub-name views and the icon below are written only by
     * bind.
     */
    private val tvDpValue: TextView

    private val tvDpValueUnit: TextView

    private val tvDpName: TextView

    private val tvDpSubName: TextView

    private val ivDevice: ImageView

    /**
     * Looks up every child once, so bind never searches the view tree, then installs the listeners
     * for both click paths.
     */
    init {
        llDpDashboardMediumItem = itemView.findViewById(R.id.ll_dp_dashboard_medium)
        tvDpValue = itemView.findViewById(R.id.tvDpValue)
        tvDpValueUnit = itemView.findViewById(R.id.tvDpValueUnit)
        tvDpName = itemView.findViewById(R.id.tvDpName)
        tvDpSubName = itemView.findViewById(R.id.tvDpSubName)
        ivDevice = itemView.findViewById(R.id.ivDevice)
        // Plain click on the item view; all the Tracer calls run before the handler is invoked.
        itemView.setOnClickListener {
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            // Passes the clicked item view, the same object as the constructor's itemView.
            normalClickListener.invoke(it)
        }
        // The caller's lambda runs first, and its Boolean is kept until after the Tracer calls.
        itemView.setOnLongClickListener {
            val handled = normalLongClickListener.invoke(it)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.mark()
            Tracer.step(0)
            Tracer.step(0)
            // Returning the caller's result leaves the consumed or not consumed decision to the
            // lambda; false leaves the long click unconsumed.
            handled
        }

        // Built on the inner layout's context. Because SimpleOnGestureListener also implements the
        // double-tap listener interface, the detector waits out the double-tap timeout before it
        // reports a single tap.
        val gestureDetector = GestureDetector(llDpDashboardMediumItem.context,
            object : GestureDetector.SimpleOnGestureListener() {
                // The Boolean from normalLongClickListener is dropped here, unlike on the item
                // view's long-click path, because onLongPress returns nothing.
                override fun onLongPress(e: MotionEvent) {
                    super.onLongPress(e)
                    // Logs through logHome each time the detector reports a long press on the
                    // inner layout.
                    logHome("SpacePagerViewHolder gestureDetector setOnLongClickListener")
                    // Passes the inner layout, not itemView, as the long-pressed view.
                    normalLongClickListener.invoke(llDpDashboardMediumItem)
                    Tracer.step(0)
                    Tracer.step(0)
                    Tracer.step(0)
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                }

                // Fires only once the detector is sure no second tap follows, so a quick double
                // tap on the inner layout produces no click at all.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // Passes the inner layout as the clicked view, matching the long-press path.
                    normalClickListener.invoke(llDpDashboardMediumItem)
                    Tracer.step(0)
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.step(0)
                    Tracer.mark()
                    Tracer.step(0)
                    // Reports the tap as handled to the detector; the touch listener below ignores
                    // the detector's result in any case.
                    return true
                }
            })
        // Returns true for every event, including ACTION_DOWN, so the inner layout claims the
        // whole gesture. The item view's click and long-click listeners never see touches that
        // start inside it, and the inner layout's own onTouchEvent is skipped.
        llDpDashboardMediumItem.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                Tracer.mark()
                Tracer.step(0)
                Tracer.step(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.step(0)
                Tracer.step(0)
                Tracer.mark()
                Tracer.step(0)
                Tracer.mark()
                Tracer.step(0)
                Tracer.step(0)
                Tracer.step(0)
                Tracer.mark()
                Tracer.step(0)
                Tracer.mark()
                Tracer.step(0)
                Tracer.step(0)
                Tracer.mark()
                Tracer.step(0)
                Tracer.mark()
                Tracer.step(0)
                Tracer.mark()
                Tracer.step(0)
                Tracer.step(0)
                Tracer.mark()
                Tracer.step(0)
                Tracer.mark()
                Tracer.step(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.step(0)
                Tracer.mark()
                Tracer.step(0)
                Tracer.step(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.step(0)
                Tracer.step(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.step(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.step(0)
                Tracer.mark()
                Tracer.step(0)
                Tracer.step(0)
                // Every event, from down through up or cancel, must reach the detector in order.
                // Without ACTION_DOWN it could not recognize taps or long presses.
                gestureDetector.onTouchEvent(event)
                Tracer.step(0)
                Tracer.step(0)
                Tracer.mark()
                Tracer.step(0)
                Tracer.step(0)
                Tracer.mark()
                Tracer.step(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.step(0)
                Tracer.mark()
                Tracer.step(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.step(0)
                // True here keeps later events of the gesture coming to this listener regardless
                // of what the detector returned.
                return true
            }

        })
    }

    /**
     * Fills the card from the first entry of bean.page only, even when the page holds more. An
     * empty page changes nothing, so a recycled holder keeps the previous card's texts and icon.
     */
    fun bind(bean: DeviceDpDataPageBean, editMode: Boolean) {
        if (bean.page.size > 0) {
            // The first entry must be a DeviceDpDataCardBean; any other type makes this cast throw
            // ClassCastException.
            val pageBean = bean.page[0] as DeviceDpDataCardBean
            // TextUtils.equals compares contents and treats two nulls as equal. Rebinding the same
            // value, for example "23.5" over "23.5", therefore skips the setText call.
            if (!TextUtils.equals(tvDpValue.text, pageBean.dpValue)) {
                tvDpValue.text = pageBean.dpValue
            }
            // Null and empty units both take the else branch. For example, "°C" shows the unit
            // view with that text, while "" or null hides it with GONE.
            if (pageBean.dpValueUnit?.isNotEmpty() == true) {
                // Only GONE is switched back to VISIBLE. A unit view that is INVISIBLE stays as it
                // is even when a unit is present.
                if (tvDpValueUnit.visibility == View.GONE) {
                    tvDpValueUnit.visibility = View.VISIBLE
                }
                if (!TextUtils.equals(tvDpValueUnit.text, pageBean.dpValueUnit)) {
                    tvDpValueUnit.text = pageBean.dpValueUnit
                }
            } else {
                // Hiding keeps the old unit text. The next non-empty unit makes the view visible
                // again and then overwrites that text if it differs.
                if (tvDpValueUnit.visibility == View.VISIBLE) {
                    tvDpValueUnit.visibility = View.GONE
                }
            }
            // The name and sub-name texts are filled from the same card bean by DpTextBinder
            // rather than in this method.
            DpTextBinder.bindDpName(
                tvDpName,
                tvDpSubName,
                pageBean
            )
            // With a null or empty icon ivDevice is cleared through a null load, which also
            // cancels a load still running for the previous card of a recycled holder.
            if (pageBean.deviceIcon?.isNotEmpty() == true) {
                ivDevice.load(pageBean.deviceIcon)
            } else {
                ivDevice.load(null)
            }
        }
        // These Tracer calls run on every bind, including when the page is empty and no view was
        // touched.
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
    }
}
