/*
 * Builds the content for the device-list entry card: a fixed localized name plus the card's own
 * icon, with a bundled drawable added when the card gives no icon.
 */
package com.calverex.smart.home.adv.data

import android.text.TextUtils
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseCardDataSource
import com.calverex.smart.home.adv.api.bean.SimpleCardBean
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.homepage.resString

class DeviceEntryDataSource : BaseCardDataSource() {

    override fun queryContentData(data: HomeCardData): SimpleCardBean {
        val bean = SimpleCardBean()
        bean.setName(resString(R.string.home_adv_device_list_entry))
        // The icon string is always set, even when empty, and the drawable below is set alongside
        // it rather than instead of it.
        bean.setIcon(data.icon)
        // Fall back to the bundled icon when the card has none
        if(TextUtils.isEmpty(data.icon)){
            bean.setIconRes(R.drawable.ic_home_adv_device_entry)
        }
        return bean
    }
}
