/*
 * Callback receiving a result string with its AppPackage; the phone argument may be omitted.
 */
package com.calverex.smart.messagepush.listener

import unnamed.AppPackage

interface ResultListener {

    fun onResult(content: String, appPackage: AppPackage, phone: String = "")
}
