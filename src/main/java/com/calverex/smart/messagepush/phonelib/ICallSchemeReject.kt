/*
 * The phone library's call rejection: endCall(context) ends the phone's ringing call, true when it
 * did.
 */
package com.calverex.smart.messagepush.phonelib

import android.content.Context

interface ICallSchemeReject {
    fun endCall(context: Context): Boolean
}
