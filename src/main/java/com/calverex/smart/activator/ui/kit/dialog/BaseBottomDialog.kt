/*
 * A dialog that sits at the bottom of its activity's screen as a sheet, across the full width.
 * fitBottomSheet gives the sheet's root its height (at least the given dp).
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

open class BaseBottomDialog(activity: Activity) : Dialog(activity) {

    fun fitBottomSheet(root: View, window: Window?, heightDp: Int) {
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        root.minimumHeight = (heightDp * root.resources.displayMetrics.density).toInt()
    }
}
