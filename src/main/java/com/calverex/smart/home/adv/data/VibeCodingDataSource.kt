/*
 * Supplies a card's content by wrapping its card name, content name and icon from HomeCardData in
 * a VibeCodingBean.
 */
package com.calverex.smart.home.adv.data

import com.calverex.smart.home.adv.api.base.BaseCardDataSource
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.VibeCodingBean
import com.calverex.smart.home.adv.api.ui.HomeCardData

class VibeCodingDataSource : BaseCardDataSource() {
    override fun queryContentData(data: HomeCardData): HomeCardDataDiff? {
        // Never returns null despite the nullable type. Each query builds a new bean.
        return VibeCodingBean(data.cardName, data.contentName, data.icon)
    }
}
