/*
 * The styles an AI earbuds card kind may take: the styles of its kind and its own size (the
 * medium card gives 2).
 */
package com.calverex.smart.home.adv.card.buds.l

import com.calverex.smart.home.adv.api.ui.ICardStyle

class AiBudsCardStyle(private val cardType: Int, private val styles: List<Int>, private val size: Int) : ICardStyle {
    override fun isValidStyle(style: Int): Boolean = style == size || style in styles
}
