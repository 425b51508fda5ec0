/*
 * Builds a StaticLayout for a given text that copies an EditText's alignment, text direction,
 * paint, line spacing and font padding, so the text can be measured or placed as that field would
 * lay it out. One stateless method does the work, and it reads the EditText's current settings on
 * each call.
 */
package com.zenlafen.xelement.input

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.view.Gravity
import android.view.View
import android.widget.EditText

class LynxInputUtils {
    /**
     * The method is used for getting a text layout that is the same as the current editText.
     */
    fun getLayoutInEditText(
        charSequence: CharSequence,
        editText: EditText,
        measuredWidth: Int,
        measuredHeight: Int,
    ): Layout {
        // Only the horizontal gravity bits are matched, so vertical bits such as
        // Gravity.CENTER_VERTICAL do not change the alignment.
        val alignment = when (editText.gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> Layout.Alignment.ALIGN_NORMAL
            Gravity.CENTER_HORIZONTAL -> Layout.Alignment.ALIGN_CENTER
            Gravity.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
            else -> {
                Layout.Alignment.ALIGN_NORMAL
            }
        }

        val sdkVersion = Build.VERSION.SDK_INT
        val textDir: TextDirectionHeuristic
        val directionVal = editText.textDirection
        // Any other value, such as FIRST_STRONG, ANY_RTL or INHERIT, maps to LTR.
        textDir = when (directionVal) {
            View.TEXT_DIRECTION_LOCALE -> TextDirectionHeuristics.LOCALE
            View.TEXT_DIRECTION_LTR -> TextDirectionHeuristics.LTR
            View.TEXT_DIRECTION_RTL -> TextDirectionHeuristics.RTL
            else -> TextDirectionHeuristics.LTR
        }
        val builder = StaticLayout.Builder.obtain(charSequence, 0, charSequence.length,
                editText.paint, measuredWidth)
                .setAlignment(alignment)
                .setTextDirection(textDir)
                .setLineSpacing(
                        editText.lineSpacingExtra, editText.lineSpacingMultiplier)
                .setIncludePad(editText.includeFontPadding)

        // setUseLineSpacingFromFallbacks exists only from API 28, so older devices build the
        // layout without it.
        if (sdkVersion >= Build.VERSION_CODES.P) {
            builder.setUseLineSpacingFromFallbacks(true)
        }

        return builder.build()
    }
}
