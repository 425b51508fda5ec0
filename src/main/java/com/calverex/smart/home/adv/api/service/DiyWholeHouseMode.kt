/*
 * How the whole house is offered: not at all, or whether the user can close it and whether its pro
 * mode is there (or can be paid for).
 */
package com.calverex.smart.home.adv.api.service

enum class DiyWholeHouseMode {
    NO_SUPPORT,
    NO_CLOSE_HAS_PRO,
    CAN_CLOSE_HAS_PRO,
    NO_CLOSE_NO_PRO,
    CAN_CLOSE_NO_PRO,
    CAN_CLOSE_NO_PRO_CAN_PAY,
}
