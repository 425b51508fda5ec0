/*
 * The home's card info (m.life.app.smart.smart.get.card.info 8.0): the smart-order page's URL and
 * whether it shows.
 */
package com.calverex.smart.intelligence.api.bean

class IntelResult {
    var smartOrderUrl: String? = null
    var isShowSmartOrder: Boolean? = null
}
