/*
 * Wraps a Kotlin function as a LiveData Observer that passes every emitted value straight to that
 * function. Through FunctionAdapter, equality and hashing follow the wrapped function instead of
 * the wrapper instance.
 */
package com.calverex.smart.mix.home

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

    /**
     * The hash comes from the wrapped function so that it stays consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(t: Any?) = function.invoke(t)
}
