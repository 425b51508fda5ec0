/*
 * Computes the label's x offset once, when lazy first invokes it.
 */
package unnamed


internal object IconSizeSupplier : () -> Int {
    override fun invoke(): Int {
        val desiredSize: Int =
            DimensionUtils.dpToPx(36);
        return desiredSize
    }
}
