/*
 * Holds the home screen's card model as a singleton. It lazily resolves services and keeps a
 * business object bound to its own looper thread. Its helpers shape card lists: new cards are
 * merged into the shared list under a lock, pid banner cards are spliced in after device cards,
 * and recommendation slots are wrapped into one discover-more card. Merge results reach listeners
 * through the callback and a device data change notification.
 */
package com.calverex.smart.home.adv

import android.os.Handler
import com.calverex.smart.advertisement.api.pid.bean.PidAdvertiseConfig
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.api.bean.HomeRecoSoltsCardInfo
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.business.HomeBusiness
import unnamed.LooperProvider

internal object HomeModel {

    /**
     * Created on first use, and its Handler posts onto the looper named "home_adv_business" rather
     * than the caller's thread.
     */
    private val business by lazy {
        HomeBusiness(Handler(LooperProvider.getLooper("home_adv_business")))
    }
}
