/*
 * Shows the device list's data points through the translate rules it was given (a): a data point's
 * text translated (d, or the original text without a rule), the rule of a data point (b), and a
 * rule replaced (c). The list's config holds one (DeviceListConfig.Builder.setDpTranslatorManager).
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.dp.parser.api.IDpParser

interface IDpTranslatorManager {
    fun a(rules: Collection<IDpTranslateRule>?)

    fun d(entityId: String, uniqueId: Long, dp: IDpParser<*>, origin: String?): String?

    fun b(entityId: String, uniqueId: Long, dp: IDpParser<*>): IDpTranslateRule?

    fun c(rule: IDpTranslateRule): Boolean
}
