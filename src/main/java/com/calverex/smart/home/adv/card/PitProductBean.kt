/*
 * Holds one product card's display and link strings and tells a list differ how two cards relate:
 * identity comes from key alone, content from every other field, and no change payload is
 * produced.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import java.io.Serializable

data class PitProductBean(
    val key: String,
    val productTitle: String,
    val productDesc: String,
    val imageUrl: String,
    val tagLabel: String,
    val tagColor: String,
    val currentPrice: String,
    val originalPrice: String,
    val currency: String,
    val symbol: String,
    val buyLink: String,
    val detailLink: String
) : Serializable, HomeCardDataDiff {

    /**
     * Matches on key only, so a card whose price or text changed still counts as the same item;
     * null or another type gives false.
     */
    override fun isSameObject(other: Any?): Boolean {
        return other is PitProductBean && 
            key == other.key
    }

    override fun hasSameContent(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PitProductBean) return false

        // Checks every field except key.
        return productTitle == other.productTitle &&
            productDesc == other.productDesc &&
            imageUrl == other.imageUrl &&
            tagLabel == other.tagLabel &&
            tagColor == other.tagColor &&
            currentPrice == other.currentPrice &&
            originalPrice == other.originalPrice &&
            currency == other.currency &&
            symbol == other.symbol &&
            buyLink == other.buyLink &&
            detailLink == other.detailLink
    }

    /**
     * Always returns null for any input.
     */
    override fun diff(other: Any?): Any? {
        return null
    }
}
