/*
 * Hears one answer of a plug-in API manager's call (its data).
 */
package com.calverex.android.universal.apimanager

fun interface ApiCallback<T> {
    fun invoke(data: T)
}
