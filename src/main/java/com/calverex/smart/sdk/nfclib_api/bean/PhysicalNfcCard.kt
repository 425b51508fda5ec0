/*
 * Holds one NFC card reading as a value: a display id, the raw id bytes with their byte order, the
 * card type, the reported technologies, and optional ATQA and SAK values. Equality and hashing are
 * written by hand so that the byte arrays are compared by content.
 */
package com.calverex.smart.sdk.nfclib_api.bean

import androidx.annotation.Keep

@Keep
data class PhysicalNfcCard(
    val cardId: String,                    // 主显示 id
    val rawId: ByteArray,                  // 原始字节
    val byteOrder: PhysicalNfcCardIdByteOrder,
    val cardType: PhysicalNfcCardType,
    val technologies: List<String>,
    val idStable: Boolean,
    val atqa: ByteArray? = null,
    val sak: Int? = null,
) {
    companion object {
        const val MAX_CARD_ID_LENGTH_BYTES : Int = 8

        /**
         * Same reference, including both null, is equal; exactly one null is unequal; otherwise
         * the bytes are compared one by one.
         */
        private fun nullableByteArraysEqual(
            first: ByteArray?,
            second: ByteArray?,
        ): Boolean {
            return when {
                first === second -> true
                first == null || second == null -> false
                else -> first.contentEquals(second)
            }
        }
    }

    /**
     * The data class default would compare arrays by reference, so two reads of the same bytes
     * would be unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhysicalNfcCard) return false
        return cardId == other.cardId &&
                rawId.contentEquals(other.rawId) &&
                byteOrder == other.byteOrder &&
                cardType == other.cardType &&
                technologies == other.technologies &&
                idStable == other.idStable &&
                nullableByteArraysEqual(atqa, other.atqa) &&
                sak == other.sak
    }

    /**
     * Matches equals field by field with the 31 multiplier, and a null atqa or sak adds 0, so
     * equal cards always share a hash.
     */
    override fun hashCode(): Int {
        var result = cardId.hashCode()
        result = 31 * result + rawId.contentHashCode()
        result = 31 * result + byteOrder.hashCode()
        result = 31 * result + cardType.hashCode()
        result = 31 * result + technologies.hashCode()
        result = 31 * result + idStable.hashCode()
        result = 31 * result + (atqa?.contentHashCode() ?: 0)
        result = 31 * result + (sak ?: 0)
        return result
    }
}
