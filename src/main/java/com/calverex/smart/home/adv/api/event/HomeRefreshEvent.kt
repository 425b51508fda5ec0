/*
 * The event bus event that asks the home page to show new cards: these (list), or the cloud's
 * again (no list).
 */
package com.calverex.smart.home.adv.api.event

import com.calverex.smart.home.adv.api.ui.HomeCardData

class HomeRefreshEvent(val list: List<HomeCardData>? = null)
