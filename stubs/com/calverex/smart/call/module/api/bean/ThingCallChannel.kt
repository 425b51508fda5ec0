/*
 * Stand-in for the call module's call channels (see ThingCall), by the value a call carries.
 */
package com.calverex.smart.call.module.api.bean

enum class ThingCallChannel(val value: Int) {
    VIDEO(1)
}
