/*
 * Short names for objects in debug text: the simple class name, and the identity hash code in hex
 * that tells instances of one class apart.
 */
package unnamed

object DebugNames {
    fun classSimpleName(any: Any): String = any::class.java.simpleName

    fun toHexAddress(any: Any): String = Integer.toHexString(System.identityHashCode(any))
}
