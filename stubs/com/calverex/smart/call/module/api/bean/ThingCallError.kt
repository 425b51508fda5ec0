/*
 * Stand-in for the call module's call errors (see ThingCall): a call that can't be taken.
 */
package com.calverex.smart.call.module.api.bean

enum class ThingCallError {
    GENERAL
}
