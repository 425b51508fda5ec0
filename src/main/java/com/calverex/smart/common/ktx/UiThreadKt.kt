/*
 * Runs a block on the main (UI) thread: at once when already there, else posted to it.
 */
package com.calverex.smart.common.ktx

import android.os.Handler
import android.os.Looper

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun runOnUiThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}
