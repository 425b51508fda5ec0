/*
 * One adorn message as parsed from its JSON: the action (HIDE_ACTION hides the overlay) and its data.
 */
package com.calverex.smart.desktop.adorn.mqtt

class AdornMessage {
    var action: String? = null
    var data: AdornData? = null
}
