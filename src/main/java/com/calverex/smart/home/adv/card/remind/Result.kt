/*
 * The outcome of an AI reminder request: its value, or the server's message and code.
 */
package com.calverex.smart.home.adv.card.remind

sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()

    data class Failure(val message: String?, val code: String?) : Result<Nothing>()
}
