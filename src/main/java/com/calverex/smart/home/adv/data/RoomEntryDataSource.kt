/*
 * Builds the room-list entry card from a fixed localized name and the card data's icon, with a
 * bundled drawable as fallback.
 */
package com.calverex.smart.home.adv.data

import android.text.TextUtils
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseCardDataSource
import com.calverex.smart.home.adv.api.bean.SimpleCardBean
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.homepage.getResString

class RoomEntryDataSource : BaseCardDataSource() {
    override fun queryContentData(data: HomeCardData): SimpleCardBean {
        return SimpleCardBean().apply {
            this.name = getResString(R.string.home_adv_room_list_entry)
            this.icon = data.icon
            // TextUtils.isEmpty is true for null or "". The icon is still copied above, so iconRes
            // is set only as the fallback.
            if(TextUtils.isEmpty(data.icon)) {
                iconRes = R.drawable.ic_home_adv_room_list
            }
        }
    }
}
