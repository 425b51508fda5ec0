/*
 * Makes text act as a link that hides change_server_tip inside view, then calls the fragment's
 * updateNeedShow; it is drawn in the theme's m4 color without an underline.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.mix.cy.MixHomeAdvFragment
import com.calverex.smart.mix.cy.MixBaseHomeViewModel
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.calverex.smart.theme.ThingTheme

class ChangeServerClickableSpan(val view: View, private val fragment: MixHomeAdvFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        // 点击后隐藏切换服务器提示
        view.findViewById<View>(R.id.change_server_tip).visibility = View.GONE
        fragment.updateNeedShow()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // 设置文本颜色
        ds.color = ThingTheme.m4
        // 去掉下划线
        ds.isUnderlineText = false
    }
}
