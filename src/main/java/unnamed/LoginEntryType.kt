/*
 * Fixed login entry kinds; ordinals follow the declaration order.
 */
package unnamed

enum class LoginEntryType {
    LOGIN1,
    LOGIN1_NEWLOGIN,
    LOGIN2,
    LOGIN3,
    ACCESSIBILITY
}
