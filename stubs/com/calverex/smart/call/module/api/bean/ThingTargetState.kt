/*
 * Stand-in for the call module's states of the other side of a call (see ThingCall).
 */
package com.calverex.smart.call.module.api.bean

enum class ThingTargetState {
    CALLING, ANSWER, ALREADY_ANSWERED, REJECT, ALREADY_REJECTED, BUSY, OTHER_ANSWERED, CANCEL,
    HANG_UP, STOP, ERROR, TIMEOUT
}
