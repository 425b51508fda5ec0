/*
 * The result of one mini-app API call: the data it returns, whether it succeeded, and when the
 * call started and ended (elapsed-realtime milliseconds; -1 when there was no call).
 */
package unnamed

import com.alibaba.fastjson.JSON

class ApiResult2 private constructor(
    private val data: Any?,
    val isSuccess: Boolean,
    val startTime: Long,
    val endTime: Long,
) {
    /** How long the call took, in milliseconds. */
    val duration: Long
        get() = endTime - startTime

    /** The data handed back to the mini-app. */
    fun payload(): Any? = data

    /** The data as JSON text. */
    fun toJson(): String = JSON.toJSONString(data)

    object Factory {
        @JvmStatic
        fun create(data: Any?, success: Boolean, startTime: Long, endTime: Long): ApiResult2 =
            ApiResult2(data, success, startTime, endTime)
    }
}
