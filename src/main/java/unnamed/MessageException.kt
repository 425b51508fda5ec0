/*
 * Wraps the message in an Exception to form an ErrorResult.ThrowableError.
 */
package unnamed

class MessageException(e: String) : ErrorResult.ThrowableError(Exception(e))
