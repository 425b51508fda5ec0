/*
 * The four corners of a content view that a floating window can be pushed into.
 */
package unnamed

enum class Corner {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
