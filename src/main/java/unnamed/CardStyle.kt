/*
 * The size of a space ability's tile: small on home cards, large (a quarter of the width) on the
 * room's space page.
 */
package unnamed

enum class CardStyle {
    SMALL,
    LARGE
}
