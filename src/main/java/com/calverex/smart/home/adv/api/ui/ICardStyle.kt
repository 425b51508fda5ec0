/*
 * The styles a card kind may switch between.
 */
package com.calverex.smart.home.adv.api.ui

interface ICardStyle {
    fun isValidStyle(style: Int): Boolean
}
