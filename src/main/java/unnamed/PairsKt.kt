/*
 * Infix helpers that pair an Int or Long with a second value, for example 5 toRangeValue x.
 */
package unnamed

infix fun <B> Int.toRangeValue(that: B): RangeValue<B>{
    return RangeValue(this, that)
}

infix fun Long.toLongRange(that: Long):LongRangeValue{
    return LongRangeValue(this, that)
}

infix fun <B> Long.toLongValue(that: B):LongValue<B>{
    return LongValue(this, that)
}
