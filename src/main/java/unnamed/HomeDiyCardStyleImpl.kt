/*
 * Implements HomeDiyCardStyle with constant answers: reducing always reports 2 and enlarging
 * always reports 4.
 */
package unnamed

import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyle

import java.io.Serializable

class HomeDiyCardStyleImpl : HomeDiyCardStyle, Serializable {
    override fun canReduceStyle(): Int {
        return 2
    }

    override fun canEnlargeStyle(): Int {
        return 4
    }
}
