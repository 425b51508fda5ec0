/*
 * The two styles a device card switches between: the large one that shows its data points (3) and
 * the medium one (2).
 */
package com.calverex.smart.home.adv.api.bean

import java.io.Serializable

class DeviceHomeDiyCardStyle : HomeDiyCardStyle, Serializable {
    override fun canEnlargeStyle(): Int = 3

    override fun canReduceStyle(): Int = 2
}
