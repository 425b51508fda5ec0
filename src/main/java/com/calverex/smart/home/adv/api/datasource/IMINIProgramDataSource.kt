/*
 * The mini-program card's data source: besides the card data, it opens the card's mini program.
 */
package com.calverex.smart.home.adv.api.datasource

import android.app.Activity
import com.calverex.smart.home.adv.api.bean.CardInfoBean

interface IMINIProgramDataSource : ICardDataSource {
    fun route(context: Activity, cardinfo: CardInfoBean)
}
