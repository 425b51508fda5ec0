/*
 * Holds one home recommendation section with its cards, and reads the current home's default DIY
 * config setting when it is built. It offers three levels of comparison: isSameObject matches by
 * key only, hasSameContent compares the shown fields and each card's data, and equals and hashCode
 * cover every field.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.DiyHomeConfig
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.ui.HomeCardData
import java.io.Serializable

data class HomeRecoSlotsBean constructor(
    val key: String,
    val title: String,
    // 卡片
    val slotsList: List<HomeCardData>,
    val followDefaultConfig: Boolean =
        DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig(),
    val rowCount:Int =0)
    : Serializable, HomeCardDataDiff {

    override fun diff(other: Any?): Any? {
        return null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeRecoSlotsBean) return false

        if (key != other.key) return false
        if (title != other.title) return false

        if (slotsList != other.slotsList) return false
        if (followDefaultConfig != other.followDefaultConfig) return false
        return rowCount == other.rowCount
    }



    /**
     * Unlike equals, this ignores key and compares cards by their data's hasSameContent rather
     * than by list equality.
     */
    override fun hasSameContent(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeRecoSlotsBean) return false
        if (this.followDefaultConfig != other.followDefaultConfig) return false
        if (rowCount != other.rowCount) return false
        if (title != other.title) return false
        // The size check comes first because zip stops at the shorter list; with 3 cards against
        // 2, only 2 pairs would be compared and the extra card would go unnoticed.
        if (this.slotsList.size != other.slotsList.size) {
            return false
        }
        return slotsList.zip(other.slotsList).all {
            val left = it. first
            val right = it.second
            val l = left.data
            val r = right.data
            // Two cards whose data is both null count as the same, while a null paired with a
            // non-null does not.
            if (l==null && r ==null){
                return@all true
            }else if (l!=null && r!=null){
                return@all l.hasSameContent(r)
            }
            return@all false
        }
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + slotsList.hashCode()
        result = result * 31 + followDefaultConfig.hashCode()
        result = result * 31 + rowCount.hashCode()
        return result
    }

    /**
     * Identity rests on the key alone, so a section whose title or cards change is still the same
     * object.
     */
    override fun isSameObject(other: Any?): Boolean {
        if (other !is HomeRecoSlotsBean) return false
        return this.key==other.key
    }
}
