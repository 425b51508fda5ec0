/*
 * Decides whether IFR is on for a mini app. A false cloud flag wins first, then a non-null app config (app.json)
 * result whose isEnableIFR is false. Otherwise IFR is on.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

object IfrPolicy {

    @Volatile
    private var lastDecision: String? = null

    private fun recordDecision(decision: String) {
        // Skips repeats so the same outcome is handled only once in a row.
        if (lastDecision == decision) return
        lastDecision = decision
        // The message is built but not written anywhere.
        StringBuilder().append("[seed] enabled decision: ").append(decision)
    }

    fun isIfrEnabled(miniApp: MiniApp?): Boolean {
        if (!CloudConfig.isEnableIFR) {
            recordDecision("disabled by cloud config enableIFR=false")
            return false
        }
        if (miniApp != null) {
            val config = miniApp.appConfig
            if (config != null && !config.isEnableIFR) {
                recordDecision("disabled by app.json enableIFR=false (appId=${miniApp.miniAppId})")
                return false
            }
        }
        recordDecision("default on")
        return true
    }
}
