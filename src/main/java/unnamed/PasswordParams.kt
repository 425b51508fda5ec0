/*
 * What a password change sends: the new password.
 */
package unnamed

class PasswordParams(val password: String?)
