/*
 * A card's view type holds its type and style: type * 100 + style (HomeCardData.getViewType).
 */
@file:JvmName("CardTypes")

package com.calverex.smart.home.adv.api.ui

fun Int.getCardType(): Int = this / 100

fun Int.getCardStyleByType(): Int = this % 100
