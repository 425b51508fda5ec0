/*
 * Runs a captcha's proof-of-work script on a challenge and hands the answer to the callback.
 */
package com.calverex.smart.login.captcha.jscore.impl

import com.calverex.smart.login.captcha.jscore.PowCallback

interface IJSEngine {
    fun evaluatePow(powJs: String, challenge: String, systemName: String, systemVersion: String, callback: PowCallback)
}
