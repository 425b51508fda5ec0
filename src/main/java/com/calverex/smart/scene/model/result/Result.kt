/*
 * The outcome of a scene use case: its data, or the error that stopped it. successOr gives the
 * data, or the fallback when there is none.
 */
package com.calverex.smart.scene.model.result

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val exception: Exception) : Result<Nothing>()
}

fun <T> Result<T>.successOr(fallback: T): T = (this as? Result.Success<T>)?.data ?: fallback
