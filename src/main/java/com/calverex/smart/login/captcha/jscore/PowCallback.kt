/*
 * Gets the answer of a proof-of-work challenge.
 */
package com.calverex.smart.login.captcha.jscore

interface PowCallback {
    fun onResult(result: String)
}
