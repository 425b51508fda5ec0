/*
 * The device-pid advertisement card (type 92) that the home puts after a device's card, or at the
 * top for the home's own banner (content id "-1"): its data is that banner's config and pages from
 * the pid advertisement service; HomePidBannerController shows them.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.advertisement.api.pid.bean.PidAdvertiseConfig
import com.calverex.smart.advertisement.api.pid.bean.PidBannerInfo
import com.calverex.smart.advertisement.api.pid.service.AbsPidAdvertiseService
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.base.BaseCardDataSource
import com.calverex.smart.home.adv.api.base.BaseUiCard
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController

internal class HomePidBannerCard : BaseUiCard(92, 99) {
    override fun createController(controller: ICardActionController, editMode: Boolean): BaseViewController =
        HomePidBannerController(controller, editMode)

    override fun createDataSource(): ICardDataSource = object : BaseCardDataSource() {
        override fun queryContentData(card: HomeCardData): HomeCardDataDiff? {
            val service = serviceOf(AbsPidAdvertiseService::class) ?: return null
            val id = card.cardContentId ?: return null
            val banners = if (id == "-1") service.getBannerList() else service.getBannersForDevice(id)
            val config = if (id == "-1") service.config else service.getConfigForDevice(id)
            return if (banners.isEmpty()) null else PidBannerCardBean(id, banners, config)
        }
    }
}

/** One pid banner card's pages and config. */
class PidBannerCardBean(val deviceId: String, val banners: List<PidBannerInfo>, val config: PidAdvertiseConfig) :
    HomeCardDataDiff {
    override fun isSameObject(other: Any?): Boolean = other is PidBannerCardBean && other.deviceId == deviceId

    override fun hasSameContent(other: Any?): Boolean =
        other is PidBannerCardBean && other.config == config && other.banners == banners

    override fun diff(other: Any?): Any? = null
}
