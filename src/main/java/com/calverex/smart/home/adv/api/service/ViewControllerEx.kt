/*
 * A card view as the home list holds it: it makes the card's views in their container, binds a
 * card to them and hears whether the card is on screen.
 */
package com.calverex.smart.home.adv.api.service

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.home.adv.api.ui.HomeCardData

interface ViewControllerEx : ViewController {
    fun provideContainerLayout(context: Context, cardType: Int, viewType: Int): ViewGroup
    fun createAndAddChild(container: ViewGroup, layoutParams: ViewGroup.LayoutParams): View
    fun provideThemeTag(): String?
    fun provideThemeView(view: View): View?
    fun bindView(position: Int, view: View, data: HomeCardData, payloads: List<Any>?)
    fun canQuickAdd(): Boolean
    fun getCardRadius(): Float
    fun onItemViewVisible(visible: Boolean)
    fun subCardsMode(): Boolean
}
