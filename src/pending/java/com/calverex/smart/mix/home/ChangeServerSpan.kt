/*
 * A clickable text span that hides the fragment's change-server tip when tapped and then updates
 * the fragment's static display state.
 */
package com.calverex.smart.mix.home

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.view.isVisible
import com.calverex.smart.theme.ThingTheme

internal class ChangeServerSpan(private val fragment: MixHomeFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        val b = MixHomeFragment.getBinding(fragment)
        b?.changeServerTip?.isVisible = false
        MixHomeFragment.updateNeedShowStatic(fragment)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Calling super first applies the default link styling, so the theme colour and
        // no-underline settings below must come after it to take effect.
        super.updateDrawState(ds)
        ds.color = ThingTheme.m4
        ds.isUnderlineText = false
    }
}
