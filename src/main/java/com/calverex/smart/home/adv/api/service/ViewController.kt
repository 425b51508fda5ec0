/*
 * A card view as the page sees it: what the user may do with the card.
 */
package com.calverex.smart.home.adv.api.service

import com.calverex.smart.home.adv.api.bean.Option
import com.calverex.smart.home.adv.api.ui.HomeCardData

interface ViewController {
    fun getSupportedOptions(data: HomeCardData): List<Option>?
    fun canDelete(): Boolean
    fun canEnlarge(): Boolean
    fun canReduce(): Boolean
}
