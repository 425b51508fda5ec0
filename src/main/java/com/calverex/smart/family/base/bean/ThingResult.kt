/*
 * The result of a family module request: its data, or the error code and message.
 */
package com.calverex.smart.family.base.bean

sealed class ThingResult<out T> {
    class Success<out T>(val data: T) : ThingResult<T>()

    class Failure(val errorCode: String?, val errorMsg: String?) : ThingResult<Nothing>()
}
