/*
 * Turns a mini app's entry code into the app URL that opens it ("<scheme>://miniApp?uniqueCode=<code>").
 */
package unnamed

object RouteResolver {
    @JvmStatic
    fun resolveEntry(entryCode: String): String = "${Router2.scheme()}://miniApp?uniqueCode=$entryCode"
}
