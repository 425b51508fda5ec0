/*
 * How a dialog window comes in: from the bottom up (B2T) or from the top down (T2B).
 */
package unnamed

enum class DialogAnimationType {
    B2T,
    T2B
}
