/*
 * The recommendation slots of a home, as the cloud sends them: the commodity cards and the service
 * cards that the discover-more card may show.
 */
package com.calverex.smart.home.adv.api.bean

import com.calverex.smart.home.adv.api.ui.HomeCardData

class HomeRecoSoltsCardInfo {
    var commodityData: List<HomeCardData>? = null
    var serviceData: List<HomeCardData>? = null
}
