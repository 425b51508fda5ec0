/*
 * Wraps a string so it prints inside angle brackets, e.g. <abc>.
 */
package unnamed

import kotlin.jvm.JvmField

class BracketedText(@JvmField val text: String) {
    override fun toString(): String {
        return "<$text>"
    }
}
