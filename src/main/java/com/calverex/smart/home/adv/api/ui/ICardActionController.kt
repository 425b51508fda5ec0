/*
 * What a home card asks of the page that shows it: clicks and long presses, editing the cards and
 * the home, opening pages, and the card at a list position.
 */
package com.calverex.smart.home.adv.api.ui

import android.view.View
import android.view.ViewGroup
import com.calverex.smart.home.adv.api.service.ViewController

interface ICardActionController {
    fun onClicked(data: HomeCardData)
    fun onLongPressed(view: View, viewController: ViewController, data: HomeCardData)
    fun refresh()
    fun refreshCache()
    fun switchToLoadingState()
    fun addCard()
    fun deleteCard(data: HomeCardData)
    fun tempDeleteCardAt(position: Int)
    fun quickAdd(position: Int, data: HomeCardData)
    fun canReduce(data: HomeCardData): Boolean
    fun canEnlarge(data: HomeCardData): Boolean
    fun editCardStyle(data: HomeCardData)
    fun editDiyhomeConfig(isFollowDefault: Boolean)
    fun editHome(index: Int, distance: Int)
    fun getCardDataAt(position: Int): HomeCardData?
    fun getCardLayoutParam(cardStyle: Int, cardType: Int): ViewGroup.LayoutParams
    fun invaildCardDialog(v: View, cardData: HomeCardData)
    fun manageScene(id: String)
    fun gotoRoomPage(roomId: Long, scrollToDevice: Boolean)
    fun updateName(s: String)
    fun entryAllDevicePage()
    fun entryAllRoomPage()
}
