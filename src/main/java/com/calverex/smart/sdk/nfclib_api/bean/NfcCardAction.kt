/*
 * Holds one NFC card action request for a device and member, with hand-written equality that
 * treats the phoneKey bytes by content so two requests built from equal key bytes match and hash
 * alike.
 */
package com.calverex.smart.sdk.nfclib_api.bean

data class NfcCardAction (
    val action: ActionType,
    val uid: String,
    val devId: String,
    val isAdmin: Boolean,
    val memberId: Int,
    val phoneKey : ByteArray,
    val hardwareId: Int,
    val ownerId: String? = null,
    val localKey: String? = null,
    val secKey: String? = null
) {
    // phoneKey is compared by content, not by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so only another NfcCardAction can compare equal.
        if (javaClass != other?.javaClass) return false

        other as NfcCardAction

        if (isAdmin != other.isAdmin) return false
        if (memberId != other.memberId) return false
        if (action != other.action) return false
        if (uid != other.uid) return false
        if (devId != other.devId) return false
        if (!phoneKey.contentEquals(other.phoneKey)) return false
        if (ownerId != other.ownerId) return false
        if (localKey != other.localKey) return false
        if (secKey != other.secKey) return false
        return hardwareId == other.hardwareId
    }

    /**
     * Folds every field from equals in with multiplier 31, using contentHashCode for phoneKey and
     * 0 for a null optional key, so objects that are equal always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = isAdmin.hashCode()
        result = 31 * result + memberId
        result = 31 * result + action.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + devId.hashCode()
        result = 31 * result + phoneKey.contentHashCode()
        result = 31 * result + (ownerId?.hashCode() ?: 0)
        result = 31 * result + (localKey?.hashCode() ?: 0)
        result = 31 * result + (secKey?.hashCode() ?: 0)
        result = 31 * result + hardwareId.hashCode()
        return result
    }
}
