/*
 * Keeps home-screen card helpers in one singleton: lazily resolved module services, a
 * card-style-to-layout mapping, a check that refreshes the cached card list, and a row counter.
 * countEffectiveRows walks the card list, maps each card's cardStyle through cardStyle2LayoutStyle
 * and simulates a two-column grid to count rows. Services are resolved on first access. The
 * non-null ones throw if they are not registered, while the nullable ones are read with safe
 * calls. checkSavedData writes the fetched card list, or null on failure, into the card cache.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.advertisement.api.pid.service.AbsPidAdvertiseService
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.card.HomeEmptyBean

/**
 * 首页展示数据
 */
object HomeModel {
    private val absPidAdvertiseService: Lazy<AbsPidAdvertiseService> =
        lazy { newService(AbsPidAdvertiseService::class) }

    /**
     * This may hold null, so callers such as countEffectiveRows must treat a missing service as
     * not supporting mixed homes.
     */
    private val absWholeHouseService: Lazy<AbsWholeHouseService?> =
        lazy { newService<AbsWholeHouseService>() }
    private val aiAssistantEnableService: Lazy<AIAssistantEnableService?> =
        lazy { newService(AIAssistantEnableService::class) }
    private val excludedCardTypes = setOf(
        HomeCardType.PROPERTY,
        HomeCardType.ONLY_VIDEO
    )

    /**
     * 检查卡片是否都已有 cardId，如果没有的话，先通过 getCardList 拉取卡片列表；
     * 否则直接执行 runnable。
     */
    private fun checkSavedData(list: List<HomeCardData>, runnable: Runnable) {
        // Only the first card with cardId 0 triggers a fetch; the loop returns right after
        // starting it, so the runnable is not run synchronously in that case.
        for (data in list) {
            if (data.cardId == 0L) {
                getBusiness().getCardList(UICallbackWrapper(object : Business.ResultListener<List<HomeCardData>?> {
                    override fun onFailure(bizCode: String, msg: String, bizResult: List<HomeCardData>?) {
                        // A failed fetch stores null in the card cache.
                        CardKvStoreApi.get()?.putHomeCacheCard(null)
                    }

                    override fun onSuccess(bizCode: String, ret: List<HomeCardData>, bizResult: List<HomeCardData>?) {
                        CardKvStoreApi.get()?.putHomeCacheCard(ret)
                        val hasCache = list.none { it.cardId == 0L }

                        if (!hasCache) {
                            runnable.run()
                        }
                    }
                }))
                return
            }
        }
        runnable.run()
    }

    /**
     * Built on first access, so the marketing-switch callback is registered only once something
     * reads this property.
     */
    private val findMoreDataSource: FindMoreDataSource by lazy {
        FindMoreDataSource().apply {
            setOnMarketingSwitchChanged {
                // 营销开关切换后仅刷新 reco slots
                HomeModel.refreshRecoSlotsOnly()
            }
        }
    }

    private fun getAdvCardService(): AbsHomeAdvCardService {
        return advCardService.value
    }

    private fun getAiAssistantEnableService(): AIAssistantEnableService? {
        return aiAssistantEnableService.value

    }

    internal fun getApiService(): AbsDeviceListService {
        return apiService.value
    }

    private fun getAbsWholeHouseService(): AbsWholeHouseService? {
        return absWholeHouseService.value
    }

    private fun getAbsPidAdvertiseService(): AbsPidAdvertiseService {
        return absPidAdvertiseService.value
    }

    /**
     * Full-row cards add one row each. Half-width cards fill a left and right column that close a
     * row once their sizes match. Example: layouts 2, 3, 3 give left=2, then right=1, then
     * right=2; the columns are equal, so the total is 1 row.
     */
    private fun countEffectiveRows(target: List<HomeCardData>): Int {
        var totalRows = 0
        var leftCount = 0
        var rightCount = 0
        // 上一张半宽卡片放置的列：-1 无，0 左列，1 右列
        var lastRowType = -1

        var index = 0
        while (index < target.size) {
            val item = target[index]
            // Hidden cards and cards in excludedCardTypes take no space.
            if (!item.isShow || excludedCardTypes.contains(item.cardType)) {
                index++
                continue
            }

            if (item.cardType == 99) {
                val emptyData = item.data as? HomeEmptyBean
                if (emptyData?.visible == true) {
                    // An empty-state card takes 3 rows only when there are no devices and the
                    // whole-house service reports mixed-home support. In every other case,
                    // including a null service, it takes 1 row.
                    totalRows += if (emptyData.hasDevices || getAbsWholeHouseService()?.isSupportMixHome != true) 1 else 3
                    leftCount = 0
                    rightCount = 0
                    lastRowType = -1
                }
                index++
                continue
            }

            when (val layoutStyle = cardStyle2LayoutStyle(item.cardStyle)) {
                1 -> {
                    totalRows++
                    leftCount = 0
                    rightCount = 0
                    lastRowType = -1
                }
                2, 3 -> {
                    val size = if (layoutStyle == 2) 2 else 1
                    when (lastRowType) {
                        -1 -> {
                            totalRows++
                            leftCount += size
                            lastRowType = 0
                        }
                        0 -> {
                            rightCount += size
                            lastRowType = 1
                        }
                        1 -> {
                            // On a tie the card goes to the right column; otherwise it goes to the
                            // shorter left column.
                            if (rightCount - leftCount > 0) {
                                leftCount += size
                                lastRowType = 0
                            } else {
                                rightCount += size
                                lastRowType = 1
                            }
                        }
                    }
                    // Equal column sizes close the row, so the next half-width card starts a new
                    // one.
                    if (leftCount == rightCount) {
                        leftCount = 0
                        rightCount = 0
                        lastRowType = -1
                    }
                }
                // Layout 99 comes from cardStyle 99 on a card whose cardType is not 99, and it is
                // counted as a full row.
                4, 5, 99 -> {
                    totalRows++
                    leftCount = 0
                    rightCount = 0
                    lastRowType = -1
                }
            }
            index++
        }
        return totalRows
    }
}
