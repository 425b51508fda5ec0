/*
 * The home page's card kinds. Each home fragment registers the kinds (onHomeFragmentCreated) and
 * holds them while it lives; SimpleCardBehavior drops the kinds, their data sources and style
 * rules when the last one ends. A kind is found by its type and style (key "type_style"); its
 * view is its controller wrapped in a ViewControllerHandler, and its data source is made once.
 */
package com.calverex.smart.home.adv.service

import androidx.fragment.app.Fragment
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.service.ViewControllerEx
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.api.ui.ICardStyle
import com.calverex.smart.home.adv.api.ui.IUiCard
import com.calverex.smart.home.adv.api.ui.IUiCardEx
import com.calverex.smart.home.adv.api.ui.getCardStyleByType
import com.calverex.smart.home.adv.api.ui.getCardType
import com.calverex.smart.home.adv.card.HomeEmptyPage
import com.calverex.smart.home.adv.card.HomeEmptySpaceCard
import com.calverex.smart.home.adv.card.HomeErrorPage
import com.calverex.smart.home.adv.card.HomeFooterCard
import com.calverex.smart.home.adv.card.HomePidBannerCard
import com.calverex.smart.home.adv.card.HomeRecoSlotsCard
import com.calverex.smart.home.adv.card.HomeActivationCard
import com.calverex.smart.home.adv.card.HomeAdvertisementCard
import com.calverex.smart.home.adv.card.HomeMessageDisturbCard
import com.calverex.smart.home.adv.card.HomeDpDashBoardCard
import com.calverex.smart.home.adv.card.HomeRoomCard
import com.calverex.smart.home.adv.card.HomeSimpleSmallCard
import com.calverex.smart.home.adv.card.ViewControllerHandler
import com.calverex.smart.home.adv.card.buds.m.HomeAiThirdBudsMediumCard
import com.calverex.smart.home.adv.card.translate.HomeAiTranslateCard
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class HomeAdvCardService : AbsHomeAdvCardService() {
    private val cards = ConcurrentHashMap<String, IUiCard>()
    private val sources = ConcurrentHashMap<String, ICardDataSource>()
    private val cardStyles = ConcurrentHashMap<String, ICardStyle>()
    private val aliveContainerCount = AtomicInteger()

    private fun key(cardType: Int, cardStyle: Int) = "${cardType}_$cardStyle"

    override fun registerCard(card: IUiCard) {
        cards[key(card.cardType, card.cardStyle)] = card
    }

    override fun onHomeFragmentCreated(fragment: Fragment) {
        aliveContainerCount.incrementAndGet()
        fragment.lifecycle.addObserver(SimpleCardBehavior(cards, sources, cardStyles, aliveContainerCount))
        registerCard(HomeEmptyPage())
        registerCard(HomeErrorPage())
        registerCard(HomeFooterCard())
        registerCard(HomeEmptySpaceCard())
        registerCard(HomeRecoSlotsCard())
        registerCard(HomeRoomCard())
        registerCard(HomeDpDashBoardCard(2))
        registerCard(HomeDpDashBoardCard(3))
        listOf(2, 3, 4, 5).forEach { registerCard(HomeSimpleSmallCard(it)) }
        registerCard(HomeAdvertisementCard(fragment))
        registerCard(HomePidBannerCard())
        registerCard(HomeAiThirdBudsMediumCard(fragment))
        registerCard(HomeAiTranslateCard(fragment))
        registerCard(HomeActivationCard(fragment))
        listOf(1, 2, 3).forEach { registerCard(HomeMessageDisturbCard(fragment, it)) }
    }

    override fun createViewControllerEx(
        viewType: Int,
        controller: ICardActionController,
        editMode: Boolean,
        subCardsMode: Boolean,
    ): ViewControllerEx? {
        val card = cards[key(viewType.getCardType(), viewType.getCardStyleByType())] ?: return null
        if (card is IUiCardEx) {
            card.createControllerEx(controller, editMode, subCardsMode)?.let { return ViewControllerHandler(it, subCardsMode) }
        }
        return card.createController(controller, editMode)?.let { ViewControllerHandler(it, subCardsMode) }
    }

    override fun getDataSource(cardType: Int, cardStyle: Int): ICardDataSource? {
        val key = key(cardType, cardStyle)
        sources[key]?.let { return it }
        val source = cards[key]?.createDataSource() ?: return null
        return sources.putIfAbsent(key, source) ?: source
    }

    override fun isValidCardType(cardType: Int): Boolean = cards.keys.any { it.startsWith("${cardType}_") }

    override fun isValidCardStyle(data: HomeCardData, style: Int): Boolean {
        val key = key(data.cardType, data.cardStyle)
        val rule = cardStyles[key] ?: cards[key]?.createCardStyleSource()?.also { cardStyles[key] = it }
        return rule?.isValidStyle(style) ?: cards.containsKey(key(data.cardType, style))
    }

    override fun isShowCard(cardType: Int, cardContentId: String?, dataList: List<HomeCardData>): Boolean =
        cards.keys.any { it.startsWith("${cardType}_") } &&
            dataList.none { it.cardType == cardType && it.cardContentId == cardContentId }

    override fun getDefaultCardStyle(data: HomeCardData): Int? =
        cards.values.firstOrNull { it.cardType == data.cardType }?.cardStyle

}
