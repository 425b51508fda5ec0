/*
 * The frame of a small device card on a room page: it holds the card and clips it to rounded
 * corners.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

open class SmallCardShellLayout(context: Context) : FrameLayout(context) {
    init {
        val radius = 12 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
        clipToOutline = true
    }
}
