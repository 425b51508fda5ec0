/*
 * The state mark of a found device in the pairing search results (a plain view that the row shows
 * beside the device).
 */
package com.calverex.smart.activator.search.result.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class ThingDeviceStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs)
