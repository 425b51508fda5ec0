/*
 * An object's identity for log lines: its identity hash, the same for one instance whatever its
 * equals and hashCode say. of(null) is 0.
 */
package unnamed

object ObjectIdentity {
    @JvmStatic
    fun hashOf(obj: Any): Int = System.identityHashCode(obj)

    @JvmStatic
    fun of(obj: Any?): String = Integer.toHexString(System.identityHashCode(obj))
}
