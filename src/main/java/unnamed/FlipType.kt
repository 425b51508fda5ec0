/*
 * How a camera picture is turned before it is shown: not at all, mirrored across or upside down,
 * or rotated by a quarter, half or three quarters of a turn.
 */
package unnamed

enum class FlipType {
    CLOSE,
    HORIZONTAL,
    VERTICAL,
    ROTATE90,
    ROTATE180,
    ROTATE270
}
