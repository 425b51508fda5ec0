/*
 * Lifecycle helpers: run a block once when a lifecycle owner is destroyed.
 */
package com.calverex.smart.common.ktx

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun LifecycleOwner.simpleDestroy(block: () -> Unit) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            block()
        }
    })
}
