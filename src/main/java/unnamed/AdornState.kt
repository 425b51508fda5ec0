/*
 * What the adorn overlay shows now: the last message's id, bubbles, link and body width, the
 * unpacked bundle folders, and whether the action bundle shows (for actionHoldMs) in place of the
 * idle one. AdornMessageHandler writes it, OverlayController reads it.
 */
package unnamed

import com.calverex.smart.desktop.adorn.mqtt.MoveSpec
import java.io.File

object AdornState {
    var msgId: String? = null
    var bubbles: List<String>? = null
    var deeplink: String? = null
    var bodyWidthDp: Int? = null
    var idleDir: File? = null
    var touchDir: File? = null
    var actionDir: File? = null
    var actionHoldMs: Long = 5000L
    var move: MoveSpec? = null
    var actionVisible: Boolean = false

    fun reset() {
        msgId = null
        bubbles = null
        deeplink = null
        bodyWidthDp = null
        idleDir = null
        touchDir = null
        actionDir = null
        actionHoldMs = 5000L
        move = null
        actionVisible = false
    }
}
