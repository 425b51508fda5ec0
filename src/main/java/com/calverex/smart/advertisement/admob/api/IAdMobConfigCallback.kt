/*
 * Receives the ad module's answer for one position's ad config: the config as JSON, or an error.
 */
package com.calverex.smart.advertisement.admob.api

interface IAdMobConfigCallback {
    fun onSuccess(config: String)
    fun onError(code: String, message: String)
}
