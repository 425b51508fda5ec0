/*
 * Computes the label's x offset once, when lazy first invokes it.
 */
package unnamed

import kotlin.jvm.functions.Function0

internal object IconSizeSupplier : Function0<Int> {
    override fun invoke(): Int {
        val desiredSize: Int =
            DimensionUtils.dpToPx(36);
        return desiredSize
    }
}
