/*
 * Equality, hashing and text form for DomainAuthParams, all built from key and authParams.
 */
package unnamed

internal fun DomainAuthParams.authParamsEquals(other: Any?): Boolean {
    return (other is DomainAuthParams && other.key == this.key && other.authParams == this.authParams)
}

internal fun DomainAuthParams.authParamsHashCode(): Int {
    // The seed is 29*31 = 899, and hashing the same fields that equals compares keeps equal
    // values' hashes equal.
    var result = 29 * 31 + key.hashCode()
    result = 31 * result + authParams.hashCode()
    return result
}

internal fun DomainAuthParams.authParamsToString(): String {
    return "${key} authParams=${authParams}"
}
