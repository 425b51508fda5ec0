/*
 * Keys of home cards: key() names the card in lists (same card, maybe new content), key2() also
 * names its style, for ids that change when the card is shown another way.
 */
@file:JvmName("CardKeys")

package com.calverex.smart.home.adv.api

import com.calverex.smart.home.adv.api.ui.HomeCardData

fun HomeCardData.key(): String = key

fun HomeCardData.key2(): String = "${key}_$cardStyle"
