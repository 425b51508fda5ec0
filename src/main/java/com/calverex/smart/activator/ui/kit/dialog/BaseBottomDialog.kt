/*
 * The pairing screens' bottom sheet: a dialog without a title whose window sits at the bottom of
 * the screen, as wide as the screen. fitBottomSheet lays a sheet's content out so, at the given
 * height in dp or, without one, as high as its content.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

open class BaseBottomDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun fitBottomSheet(content: View?, window: Window?, heightDp: Int = 0) {
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val params = content?.layoutParams ?: return
        if (heightDp > 0) {
            params.height = (heightDp * content.resources.displayMetrics.density).toInt()
            content.layoutParams = params
        }
    }
}
