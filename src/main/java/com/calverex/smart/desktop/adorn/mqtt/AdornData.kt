/*
 * The data of an adorn message: its id and send time (epoch ms) with the age after which it is
 * dropped, the business code and the zip bundles (idle, touch, action) that the overlay shows, and
 * what the overlay shows with them.
 */
package com.calverex.smart.desktop.adorn.mqtt

class AdornData {
    var msgId: String? = null
    var sendAt: Long = 0L
    var maxAgeMs: Long = 5L * 60L * 1000L
    var bizCode: String? = null
    var actionKey: String? = null
    var idleZip: String? = null
    var touchZip: String? = null
    var actionZip: String? = null
    var actionHoldMs: Long? = null
    var bubbles: List<String>? = null
    var deeplink: String? = null
    var bodyWidthDp: Int? = null
    var move: MoveSpec? = null
}
