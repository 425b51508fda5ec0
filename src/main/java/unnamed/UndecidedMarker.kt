/*
 * The value that an atomic operation's consensus holds until one result has been decided.
 */
package unnamed

object UndecidedMarker {
    override fun toString(): String = "NO_DECISION"
}
