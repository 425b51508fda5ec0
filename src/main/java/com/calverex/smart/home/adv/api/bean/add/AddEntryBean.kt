/*
 * A card offered on the add-card page, and whether it is chosen.
 */
package com.calverex.smart.home.adv.api.bean.add

import com.calverex.smart.home.adv.api.ui.HomeCardData
import java.io.Serializable

class AddEntryBean(val card: HomeCardData) : Serializable {
    var selected: Boolean = false
}
