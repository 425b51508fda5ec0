/*
 * An amount as the platform shows it: an optional title, then the integer part and the decimal
 * part ("12.50"); a missing integer part shows as "0", a missing decimal part is left out.
 */
package com.calverex.smart.datadashboard.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ThingPlatFormAmountText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun setAmountServer(title: String, integerAmount: String?, decimalAmount: String?) {
        val amount = (integerAmount?.takeIf { it.isNotEmpty() } ?: "0") +
            (decimalAmount?.takeIf { it.isNotEmpty() }?.let { ".$it" } ?: "")
        text = if (title.isEmpty()) amount else "$title $amount"
    }
}
