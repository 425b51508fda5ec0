/*
 * Debug helpers that label objects by class and identity hash, used to describe continuations.
 */
package unnamed

import kotlin.coroutines.Continuation

val Any.classSimpleName: String get() = this::class.java.simpleName

val Any.hexAddress: String
    get() {
        // The identity hash ignores any overridden hashCode.
        return Integer.toHexString(System.identityHashCode(this))
    }

fun Continuation<*>.continuationToString(): String = if (this is DescribedContinuation) {
    this.toString()
} else {
    // If toString throws, the label falls back to the class name plus the hex address.
    runCatching { toString() + "@" + hexAddress }
        .getOrElse { this::class.java.name + "@" + hexAddress }
}
