/*
 * Declares an abstract service that finds dp translate rules by id and dp code, or within a value
 * range, lists all rules, manages rule-change callbacks and binds related dps.
 */
package com.calverex.smart.dp.extended

import com.calverex.smart.dp.extended.bean.DpTranslateRule
import unnamed.ServiceHandle

abstract class AbsExtendedDpService : ServiceHandle() {
    /**
     * May return null when no rule matches the id and dp code.
     */
    abstract fun getTranslateRule(id: String, dpCode: String): DpTranslateRule?

    abstract fun getTranslateRuleByRange(id: String, dpCode: String, dpValmin: Int, dpValmax: Int): DpTranslateRule?

    abstract fun getTranslateRules(): Collection<DpTranslateRule>

    abstract fun unregisterRuleChangeCallback(callback: RuleChangeCallback)

    abstract fun registerRuleChangeCallback(callback: RuleChangeCallback)

    abstract fun bindRelatedDps(
        dps: ArrayList<String>,
        bizId: String,
        bizType: String,
        relationId: Long
    )
}
