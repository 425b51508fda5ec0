/*
 * Translates numeric data points by the rules it holds, one rule per device and data point (a later
 * rule for the same one replaces the earlier). A data point with a rule reads as the rule's text and
 * unit; one without keeps its original text. The unique id (the caller's time tag) doesn't change
 * which rule applies.
 */
package unnamed

import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.smart.dp.parser.api.INumDp
import java.util.concurrent.ConcurrentHashMap

class DpRuleTranslator(rules: Collection<IDpTranslateRule>) {
    private val rules = ConcurrentHashMap<String, IDpTranslateRule>()

    init {
        addRules(rules)
    }

    private fun key(devId: String, dpId: String?) = "$devId/$dpId"

    fun addRules(rules: Collection<IDpTranslateRule>) {
        rules.forEach { this.rules[key(it.getDevId(), it.getDpId())] = it }
    }

    fun findRule(entityId: String, uniqueId: Long, dp: INumDp): IDpTranslateRule? = rules[key(entityId, dp.dpId)]

    fun translate(entityId: String, uniqueId: Long, dp: IDpParser<*>, origin: String?): String? {
        if (dp !is INumDp) return origin
        val rule = findRule(entityId, uniqueId, dp) ?: return origin
        return rule.translateNoUnit(entityId, dp, dp.value.toInt()) + rule.getUnit(entityId, dp)
    }

    /** Replaces the rule of the same device and data point; false when there was none. */
    fun updateRule(rule: IDpTranslateRule): Boolean =
        rules.replace(key(rule.getDevId(), rule.getDpId()), rule) != null
}
