/*
 * Collects the cards of one home-page card request: scenes as small cards, devices and groups as
 * medium cards, a recommended card as it came, or the cards to keep when the list is saved. send
 * posts them as additions through HomeCardBusiness.addCards.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.home.adv.SimpleCallback
import com.calverex.smart.home.adv.api.ui.HomeCardData

class HomeCardRequest {
    val cards: MutableList<HomeCardItem> = ArrayList()

    fun addSmallScene(sceneId: String) {
        cards += HomeCardItem(CARD_SCENE, STYLE_SMALL, sceneId)
    }

    fun addMediumDevice(id: String, isGroup: Boolean) {
        cards += HomeCardItem(if (isGroup) CARD_GROUP else CARD_DEVICE, STYLE_MEDIUM, id)
    }

    fun addRecoPit(data: HomeCardData) {
        cards += HomeCardItem(data.cardType, data.cardStyle, data.cardContentId).also { it.setUtmRtId(data.utmRtId) }
    }

    /** Keeps a card that is already on the home page, in its style. */
    fun addEdit(data: HomeCardData) {
        cards += HomeCardItem(data.cardType, data.cardStyle, null).also { it.setCardId(data.cardId) }
    }

    fun send(business: HomeCardBusiness, callback: SimpleCallback<JSONObject>) {
        business.addCards(this, callback)
    }

    private companion object {
        // the home page's card types (a scene, a device, a device group) and styles
        const val CARD_SCENE = 4
        const val CARD_DEVICE = 7
        const val CARD_GROUP = 8
        const val STYLE_SMALL = 1
        const val STYLE_MEDIUM = 2
    }
}
