/*
 * A kind of home tab, named by its type string.
 */
package unnamed

open class BaseTabType(val type: String)
