/*
 * Holds an integer error code and an optional message, null by default.
 */
package unnamed

class ErrorInfo2(
    val code: Int,
    val message: String? = null
)
