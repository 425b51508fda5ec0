/*
 * Wraps a message string in an Exception carried as a ThrowableError.
 */
package unnamed

class MessageException2(error: String) : ErrorResult.ThrowableError(Exception(error)) {

}
