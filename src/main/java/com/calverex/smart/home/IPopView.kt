/*
 * One pop-up of the home page: it shows itself and runs onDismiss once it is gone.
 */
package com.calverex.smart.home

fun interface IPopView {
    fun show(onDismiss: Runnable)
}
