/*
 * The state of the login flow that its pages share: which login entry the user came through.
 */
package unnamed

object LoginState {
    @Volatile
    var entryType: LoginEntryType = LoginEntryType.LOGIN1
}
