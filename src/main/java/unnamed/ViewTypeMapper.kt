/*
 * Maps an integer view type onto the matching PageType or AccountType, and returns null for any
 * value that has no case.
 */
package unnamed

object ViewTypeMapper {

    fun toPageType(viewType: Int): PageType? {
        return when (viewType) {
            0 -> PageType.REGISTER
            1 -> PageType.COMPLETEINFO
            2 -> PageType.CHANGEPASSWORD
            3 -> PageType.BINDACCOUNT
            4 -> PageType.TWICELOGIN
            5 -> PageType.REBINDACCOUNT
            6 -> PageType.LOGOFF
            7 -> PageType.BINDACCOUNT_FOR_VAS
            8 -> PageType.INFORMATION
            9 -> PageType.AUTHENTICATION
            else -> null
        }
    }

    /**
     * Only 0 to 3 and 7 have account types, and both 3 and 7 give BIND_ACCOUNT. For example, 4
     * maps to TWICELOGIN as a page type but to null here.
     */
    fun toAccountType(viewType: Int): AccountType? {
        return when (viewType) {
            0 -> AccountType.REGISTER
            1 -> AccountType.COMPLETE_INFO
            2 -> AccountType.RESET_PASSWORD
            3 -> AccountType.BIND_ACCOUNT
            7 -> AccountType.BIND_ACCOUNT
            else -> null
        }
    }
}
