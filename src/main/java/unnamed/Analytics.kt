/*
 * The activator session's analytics parameters: putParams merges the given values into the
 * parameters that the session's later events carry (a key set again takes the new value).
 */
package unnamed

object Analytics {
    private val params = LinkedHashMap<String, Any>()

    @JvmStatic
    @Synchronized
    fun putParams(values: Map<String, Any>) {
        params.putAll(values)
    }
}
