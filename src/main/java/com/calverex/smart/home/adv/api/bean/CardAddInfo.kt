/*
 * One card to pin to the home page: its type (21: a panel device), style (null for the default)
 * and the id of what it shows.
 */
package com.calverex.smart.home.adv.api.bean

data class CardAddInfo(
    val cardType: Int,
    val cardStyle: Int?,
    val cardContentId: String,
)
