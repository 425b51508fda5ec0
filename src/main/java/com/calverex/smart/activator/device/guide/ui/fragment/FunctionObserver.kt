/*
 * Adapts a Kotlin function to a LiveData Observer, passing each emitted value straight to the
 * function.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: Function1<T?, Unit>) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hashCode both rest on the wrapped function, so two adapters over the same
     * function compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
