/*
 * A rule that shows a device's numeric data point in the user's own terms: its value as text
 * (without unit) and its unit. It is the rule of one data point (getDpId) of one device (getDevId).
 */
package com.calverex.smart.device.list.api.dp.parser

interface IDpTranslateRule {
    fun getDevId(): String

    fun getDpId(): String

    fun translateNoUnit(devId: String, dp: Any, value: Int): String

    fun getUnit(devId: String, dp: Any): String
}
