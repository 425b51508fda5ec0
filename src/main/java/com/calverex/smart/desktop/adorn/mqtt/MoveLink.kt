/*
 * Plain mutable holder for two float values, phase and ratio, both starting at zero.
 */
package com.calverex.smart.desktop.adorn.mqtt

class MoveLink {
    var phase = 0f
    var ratio = 0f
}
