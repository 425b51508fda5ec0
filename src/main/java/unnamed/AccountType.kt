/*
 * The account flows that a view type can open: register, complete info, reset password and bind
 * account.
 */
package unnamed

enum class AccountType {
    REGISTER,
    COMPLETE_INFO,
    RESET_PASSWORD,
    BIND_ACCOUNT,
}
