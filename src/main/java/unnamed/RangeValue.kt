/*
 * Pairs built by the infix helpers in PairsKt: an Int or Long with a second value.
 */
package unnamed

data class RangeValue<B>(val first: Int, val second: B)

data class LongRangeValue(val start: Long, val end: Long)

data class LongValue<B>(val first: Long, val second: B)
