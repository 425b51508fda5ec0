/*
 * Shows the device list's data points through the translate rules it was given (addRules): a data
 * point's text translated (translate, or the original text without a rule), the rule of a data
 * point (findRule), and a rule replaced (updateRule). The list's config holds one
 * (DeviceListConfig.Builder.setDpTranslatorManager).
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.dp.parser.api.IDpParser

interface IDpTranslatorManager {
    fun addRules(rules: Collection<IDpTranslateRule>?)

    fun translate(entityId: String, uniqueId: Long, dp: IDpParser<*>, origin: String?): String?

    fun findRule(entityId: String, uniqueId: Long, dp: IDpParser<*>): IDpTranslateRule?

    fun updateRule(rule: IDpTranslateRule): Boolean
}
