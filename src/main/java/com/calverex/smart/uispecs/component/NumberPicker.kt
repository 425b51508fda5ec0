/*
 * The design system's wheel picker: the platform's number picker, shown in the app's layouts.
 */
package com.calverex.smart.uispecs.component

import android.content.Context
import android.util.AttributeSet

open class NumberPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : android.widget.NumberPicker(context, attrs)
