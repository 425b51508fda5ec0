/*
 * A kind of home card (one type in one style): it makes the views' controller, the data source
 * and the style-change rules of its cards.
 */
package com.calverex.smart.home.adv.api.ui

import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource

interface IUiCard {
    val cardType: Int
    val cardStyle: Int
    fun createController(controller: ICardActionController, editMode: Boolean): BaseViewController?
    fun createDataSource(): ICardDataSource?
    fun createCardStyleSource(): ICardStyle?
}
