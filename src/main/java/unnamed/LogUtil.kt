/*
 * The script runtime's log: debug and info lines through Logger2.
 */
package unnamed

object LogUtil {
    @JvmStatic
    fun d(tag: String, msg: String) = Logger2.d(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String) = Logger2.i(tag, msg)
}
