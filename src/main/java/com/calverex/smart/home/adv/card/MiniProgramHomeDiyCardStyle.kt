/*
 * The two styles a mini program card switches between: the full-row style (3) and the half-width one (2).
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyle
import java.io.Serializable

class MiniProgramHomeDiyCardStyle : HomeDiyCardStyle, Serializable {
    override fun canEnlargeStyle(): Int = 3

    override fun canReduceStyle(): Int = 2
}
