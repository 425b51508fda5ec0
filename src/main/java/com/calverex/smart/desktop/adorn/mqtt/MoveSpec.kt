/*
 * Groups an optional link with optional x and y axes; all start null.
 */
package com.calverex.smart.desktop.adorn.mqtt

class MoveSpec {
    var link: MoveLink? = null
    var x: MoveAxis? = null
    var y: MoveAxis? = null
}
