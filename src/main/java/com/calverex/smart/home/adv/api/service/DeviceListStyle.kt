/*
 * How a room's devices are laid out.
 */
package com.calverex.smart.home.adv.api.service

enum class DeviceListStyle {
    GRID,
    LIST,
}
