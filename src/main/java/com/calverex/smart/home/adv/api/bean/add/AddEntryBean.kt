/*
 * A card offered on the add-card page, and whether it is chosen.
 */
package com.calverex.smart.home.adv.api.bean.add

import com.calverex.smart.home.adv.api.ui.HomeCardData
import java.io.Serializable

/**
 * [card] is null for an addable card as the cloud lists it (type and content): fastjson builds a
 * Kotlin class through its constructor, with null for the absent "card".
 */
class AddEntryBean(card: HomeCardData?) : Serializable {
    val card: HomeCardData = card ?: HomeCardData()

    var selected: Boolean = false

    var type: Int
        get() = card.cardType
        set(value) {
            card.cardType = value
        }

    var contentId: String?
        get() = card.cardContentId
        set(value) {
            card.cardContentId = value
        }
}
