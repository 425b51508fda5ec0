/*
 * The kinds of page the app tells apart: a mini-app page for page tracking, and the account
 * screens (register, complete info, password, binding, second login, log-off, information,
 * authentication).
 */
package unnamed

enum class PageType {
    MINI_APP,
    REGISTER,
    COMPLETEINFO,
    CHANGEPASSWORD,
    BINDACCOUNT,
    TWICELOGIN,
    REBINDACCOUNT,
    LOGOFF,
    BINDACCOUNT_FOR_VAS,
    INFORMATION,
    AUTHENTICATION,
}
