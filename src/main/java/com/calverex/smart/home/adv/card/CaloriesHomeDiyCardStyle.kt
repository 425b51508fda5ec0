/*
 * Supplies fixed enlarge and reduce levels for a home DIY card style; it holds no state, so every
 * instance gives the same answers.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyle

import java.io.Serializable

class CaloriesHomeDiyCardStyle :HomeDiyCardStyle, Serializable {
    /**
     * 是否可以放大
     *
     * @return 可以将卡片大小放大的等级
     */
    override fun canEnlargeStyle(): Int {
        return 3
    }

    /**
     * 是否可以缩小
     *
     * @return 可以将卡片大小缩小的等级
     */
    override fun canReduceStyle(): Int {
        return 2
    }
}
