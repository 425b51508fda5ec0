/*
 * A social login button: the service's tag ("social_google", ...) and the icon shown when the
 * login page has no icon of its own for it.
 */
package unnamed

data class SocialLoginItem(val tag: String?, val defaultIcon: Int?)
