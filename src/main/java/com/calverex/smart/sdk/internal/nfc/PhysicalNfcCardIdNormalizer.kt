/*
 * Turns a tag's id bytes into the card id that is shown: hex, most significant byte first. Android
 * reports an ISO 15693 UID least significant byte first, so its bytes are reversed when the 0xE0
 * manufacturer-tag byte is last; with 0xE0 at neither end the order can't be told. An ISO 14443-A
 * id of 4 bytes that starts with 0x08 is a random id (a new one at each power-up).
 */
package com.calverex.smart.sdk.internal.nfc

import com.calverex.smart.sdk.nfclib_api.bean.PhysicalNfcCardType

internal object PhysicalNfcCardIdNormalizer {

    private const val ISO15693_UID_MSB = 0xE0
    private const val RANDOM_UID_FIRST_BYTE = 0x08

    class NormalizedId(private val bytes: ByteArray, private val reversed: Boolean) {
        fun normalizedId(): String = bytes.joinToString("") { "%02X".format(it.toInt() and 0xFF) }

        fun isReversed(): Boolean = reversed
    }

    fun isRandomId(id: ByteArray, type: PhysicalNfcCardType): Boolean =
        type != PhysicalNfcCardType.ISO15693 && type != PhysicalNfcCardType.FELICA &&
            id.size == 4 && (id[0].toInt() and 0xFF) == RANDOM_UID_FIRST_BYTE

    fun normalize(id: ByteArray, type: PhysicalNfcCardType): NormalizedId? {
        if (id.isEmpty()) return null
        if (type != PhysicalNfcCardType.ISO15693) return NormalizedId(id, false)
        return when {
            (id.last().toInt() and 0xFF) == ISO15693_UID_MSB -> NormalizedId(id.reversedArray(), true)
            (id.first().toInt() and 0xFF) == ISO15693_UID_MSB -> NormalizedId(id, false)
            else -> null
        }
    }
}
