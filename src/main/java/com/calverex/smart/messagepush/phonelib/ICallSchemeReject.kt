/*
 * The phone library's call rejection: a(context) ends the phone's ringing call, true when it did.
 */
package com.calverex.smart.messagepush.phonelib

import android.content.Context

interface ICallSchemeReject {
    fun a(context: Context): Boolean
}
