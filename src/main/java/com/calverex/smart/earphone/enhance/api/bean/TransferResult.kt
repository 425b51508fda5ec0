/*
 * Carries five nullable strings (speaker, speaker id, time offset, transcript, translation) and
 * compares instances by value.
 */
package com.calverex.smart.earphone.enhance.api.bean

data class TransferResult (

    var speaker: String?,
    var speakerId: String?,
    var timeOffset: String?,
    var transcript: String?,
    var translation: String?)

{

    /**
     * Two instances are equal only when all five fields match, and a null field matches only
     * another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.calverex.smart.earphone.enhance.api.bean.TransferResult) return false
        if (this.speaker != other.speaker) return false
        if (this.speakerId != other.speakerId) return false
        if (this.timeOffset != other.timeOffset) return false
        if (this.transcript != other.transcript) return false
        if (this.translation != other.translation) return false
        return true
    }

    /**
     * Folds the field hashes together with multiplier 31, with null counting as 0, so equal
     * instances hash alike. Because the fields are var, changing one after the object is put in a
     * hash set or map stops lookups from finding it.
     */
    override fun hashCode(): Int {
        var result: Int = speaker?.hashCode() ?: 0
    result = 31 * result + (this.speakerId?.hashCode() ?: 0)
    result = 31 * result + (this.timeOffset?.hashCode() ?: 0)
    result = 31 * result + (this.transcript?.hashCode() ?: 0)
    result = 31 * result + (this.translation?.hashCode() ?: 0)
    return result
    }

}
