/*
 * A failure callback that is also a (Throwable?) -> Unit function, so subclasses must implement
 * both invoke and onFailure.
 */
package unnamed

abstract class ThrowableCallback : (Throwable?) -> Unit {
    abstract fun onFailure(throwable: Throwable?)
}
