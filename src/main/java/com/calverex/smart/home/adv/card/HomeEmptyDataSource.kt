/*
 * Builds the home screen's empty-state card and refreshes its content. Both the static builders
 * and queryContentData compute the same three flags and wrap them with a simplify flag in a
 * HomeEmptyBean: whether the container map has entries, whether the assistant service is enabled
 * true, and whether a cloud card list was loaded or a local cache exists. The builders set
 * simplify directly, while queryContentData reads it back from the card's EmptyCardInfo.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.home.adv.HomeModel
import com.calverex.smart.home.adv.api.base.BaseCardDataSource
import com.calverex.smart.home.adv.api.bean.CardInfoBean
import com.calverex.smart.home.adv.api.bean.EmptyCardInfo
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.ui.HomeCardData

class HomeEmptyDataSource : BaseCardDataSource() {

    companion object {

        /**
         * Resolved once on first use and shared by all instances; a null service makes every flag
         * that depends on it false.
         */
        private val dataServiceDelegate: Lazy<AbsDeviceDataService?> = lazy {
            serviceOf(AbsDeviceDataService::class)
        }

        private fun getDataService(): AbsDeviceDataService? {
            return dataServiceDelegate.value
        }

        private val aiAssistantEnableServiceDelegate: Lazy<AIAssistantEnableService?> = lazy {
            serviceOf(AIAssistantEnableService::class)
        }

        private fun getAiAssistantEnableService(): AIAssistantEnableService? {
            return aiAssistantEnableServiceDelegate.value
        }

        fun empty(): HomeCardData {
            return buildEmptyCardData(false)
        }

        fun simplifyEmpty(): HomeCardData {
            return buildEmptyCardData(true)
        }

        private fun buildEmptyCardData(simplify: Boolean): HomeCardData {
            val iDeviceDataApi = getDataService()?.getDeviceDataApi()

            // False when the service, its data API, the container or its map is null, or when the map is empty.
            val containerHasData = iDeviceDataApi?.getDataContainer()?.run {
                map?.isNotEmpty() == true
            } ?: false

            val canShowAIGuide = getAiAssistantEnableService()?.isAssistantEnabled() == true

            val hasCardListData = HomeModel.isLoadCloudCardList() || HomeModel.isLocalCacheExist()

            // The empty card uses card type and card style 99
            return HomeCardData().apply {
                cardType = 99
                cardStyle = 99
                // Simplify is stored twice, here and in EmptyCardInfo, so queryContentData can
                // recover it from the card later.
                data = HomeEmptyBean(simplify, containerHasData, canShowAIGuide, hasCardListData)
                cardInfo = CardInfoBean().apply {
                    emptyInfo = EmptyCardInfo(simplify)
                }
            }
        }
    }

    override fun queryContentData(data: HomeCardData): HomeCardDataDiff {
        // A card without cardInfo or emptyInfo falls back to simplify = false, the same result
        // empty() gives.
        val emptyInfo = data.cardInfo?.run {
            emptyInfo
        }

        val iDeviceDataApi = getDataService()?.getDeviceDataApi()

        val containerHasData = iDeviceDataApi?.getDataContainer()?.run {
            map?.isNotEmpty() == true
        } ?: false

        val canShowAIGuide = getAiAssistantEnableService()?.isAssistantEnabled() == true

        val hasCardListData = HomeModel.isLoadCloudCardList() || HomeModel.isLocalCacheExist()

        return HomeEmptyBean(
            emptyInfo?.simplify ?: false,
            containerHasData,
            canShowAIGuide,
            hasCardListData
        )
    }
}
