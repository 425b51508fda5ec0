/*
 * Context helpers: the Activity behind a context, found through its ContextWrapper chain, or null.
 */
package com.calverex.smart.common.ktx

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context?.resolveActivity(): Activity? {
    var current = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}
