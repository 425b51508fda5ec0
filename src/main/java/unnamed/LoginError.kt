/*
 * A login SDK failure: its code and message.
 */
package unnamed

class LoginError(val code: String?, val message: String?)
