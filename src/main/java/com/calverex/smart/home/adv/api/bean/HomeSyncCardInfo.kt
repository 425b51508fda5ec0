/*
 * The cloud's answer to a change of the home's cards: the cards as they now stand, whether the home
 * follows the owner's (default) card layout, and a message to show when part of the change failed.
 */
package com.calverex.smart.home.adv.api.bean

import com.calverex.smart.home.adv.api.ui.HomeCardData

class HomeSyncCardInfo {
    var list: List<HomeCardData>? = null
    var isFollowDiyHomeDefault: Boolean = false
    var errorMsg: String? = null
}
