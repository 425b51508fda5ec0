/*
 * The two styles a card may switch between: the larger and the smaller one.
 */
package com.calverex.smart.home.adv.api.bean

interface HomeDiyCardStyle {
    fun canEnlargeStyle(): Int
    fun canReduceStyle(): Int
}
