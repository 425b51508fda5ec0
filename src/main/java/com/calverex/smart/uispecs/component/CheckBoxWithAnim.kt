/*
 * The design system's check box; it checks and unchecks as a plain CheckBox does.
 */
package com.calverex.smart.uispecs.component

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox

open class CheckBoxWithAnim @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CheckBox(context, attrs)
