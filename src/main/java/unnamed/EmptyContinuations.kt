package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.JvmField

/**
 * Holds one shared, zero-length continuation array, exposed as a static field.
 */
object EmptyContinuations {
    @JvmField
    val emptyContinuations: Array<Continuation<Unit>> = emptyArray()
}
