/*
 * The weather card's data source: besides the card data, it opens the weather page.
 */
package com.calverex.smart.home.adv.api.datasource

import android.content.Context

interface IWeatherDataSource : ICardDataSource {
    fun route(context: Context)
}
