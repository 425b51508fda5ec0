/*
 * Generic error codes of the earphone module's callbacks, passed on as strings.
 */
package unnamed

enum class ErrorCode2(val code: Int) {
    UNKNOWN(-1);

    fun codeStr(): String = code.toString()
}
