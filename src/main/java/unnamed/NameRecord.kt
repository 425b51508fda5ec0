/*
 * Value holder for one name-table record, with equality, hashing and printing over all six fields,
 * including the private encodingID.
 */
package unnamed

/**
 * A name record: one string entry identified by its platform, encoding, language and name ids.
 *
 * @property languageID Language id
 * @property length Byte length
 * @property nameID Name id
 * @property offset Start position of data to be read
 * @property platformID Platform id
 */
private class NameRecord(
    val platformID: Int,
    private val encodingID: Int,
    val languageID: Int,
    val nameID: Int,
    val length: Int,
    val offset: Int
) {
    /**
     * Compares this object with the specified object for equality of data.
     */
    override fun equals(other: Any?): Boolean {
        // After the identity shortcut, every field must match, including encodingID, so records
        // that differ only in encoding are unequal.
        if (this === other) return true
        if (other !is NameRecord) return false
        if (platformID != other.platformID) return false
        if (encodingID != other.encodingID) return false
        if (languageID != other.languageID) return false
        if (nameID != other.nameID) return false
        if (length != other.length) return false
        if (offset != other.offset) return false
        return true
    }

    /**
     * Returns a hash code value for this object, combined from the hash values of its properties.
     */
    override fun hashCode(): Int {
        // Int.hashCode returns the value itself, so this is a base-31 polynomial:
        // NameRecord(1,0,0,0,0,0) starts at 1 and is multiplied by 31 five times, giving 28629151,
        // and larger inputs wrap silently on overflow.
        var result = platformID.hashCode()
        result = 31 * result + encodingID.hashCode()
        result = 31 * result + languageID.hashCode()
        result = 31 * result + nameID.hashCode()
        result = 31 * result + length.hashCode()
        // Uses the same six fields as equals, so equal records always get equal hashes.
        result = 31 * result + offset.hashCode()
        return result
    }

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String = "NameRecord(" +
        "platformID=$platformID, " +
        "encodingID=$encodingID, " +
        "languageID=$languageID, " +
        "nameID=$nameID, " +
        "length=$length, " +
        "offset=$offset)"
}
