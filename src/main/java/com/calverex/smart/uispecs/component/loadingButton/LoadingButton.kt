/*
 * The design system's button that can show that its work is running: while loading it can't be
 * tapped again.
 */
package com.calverex.smart.uispecs.component.loadingButton

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

open class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Button(context, attrs) {

    fun setLoading(loading: Boolean) {
        isEnabled = !loading
    }
}
