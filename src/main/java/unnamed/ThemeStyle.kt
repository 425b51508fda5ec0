/*
 * Page styles of the personal center by number: style 6 is the dark one, with its own icon set.
 */
package unnamed

enum class ThemeStyle(val no: Int) {
    STYLE_6(6),
}
