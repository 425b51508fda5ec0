/*
 * Wraps a result as an error code with an optional message and data, and success builds one with
 * code 0.
 */
package unnamed

data class ResultBean<T>(val errorCode: Int, val errorMsg: String? = null, val data: T? = null) {

    companion object {
        @JvmOverloads
        @JvmStatic
        fun <T> success(data: T?) = ResultBean(0, data = data)

        @JvmOverloads
        @JvmStatic
        fun <T> create(errorCode: Int, errorMsg: String? = null, data: T? = null) =
            ResultBean(errorCode, errorMsg, data)
    }
}
