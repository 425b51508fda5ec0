/*
 * Holds a single DpRuleTranslator that is created from the first non-empty rule set passed to
 * addRules and extended by later calls. translate, findRule and updateRule delegate to it. While no
 * rules have been added they fall back to the original text, null or false, so addRules must run
 * first for translation to take effect.
 */
package unnamed

import com.calverex.smart.device.list.api.data.IDpTranslatorManager
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.smart.dp.parser.api.INumDp

internal class DpTranslatorManagerImpl : IDpTranslatorManager {
    private var translator: DpRuleTranslator? = null

    override fun addRules(rules: Collection<IDpTranslateRule>?) {
        when {
            // Null or empty rule sets change nothing and never create the translator.
            rules.isNullOrEmpty() -> return
            else -> {
                val current = translator
                if (current == null) {
                    translator = DpRuleTranslator(rules)
                } else {
                    current.addRules(rules)
                }
            }
        }
    }

    // Without a translator the original text is kept; otherwise the translator's result is returned as is.
    override fun translate(
        entityId: String,
        uniqueId: Long,
        dp: IDpParser<*>,
        origin: String?
    ): String? = translator.let { current ->
        when (current) {
            null -> origin
            else -> current.translate(entityId, uniqueId, dp, origin)
        }
    }

    /**
     * Rule lookup happens only for numeric dps; any other parser type yields null.
     */
    override fun findRule(entityId: String, uniqueId: Long, dp: IDpParser<*>): IDpTranslateRule? =
        when(dp) {
            is INumDp -> translator?.findRule(entityId, uniqueId, dp)
            else -> null
        }

    override fun updateRule(rule: IDpTranslateRule): Boolean = translator?.updateRule(rule) ?: false
}
