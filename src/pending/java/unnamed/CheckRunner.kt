/*
 * Chooses an online or an offline check for a mini-app request, based on eligibility rules, and
 * runs it only when that check says it is needed; otherwise it returns a passing result.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.i18n.IGZLi18nManager

class CheckRunner private constructor(){
    companion object {
        @Volatile
        private var instance: CheckRunner? = null

        fun getInstance(): CheckRunner {
            // Double-checked locking on the volatile field creates at most one runner, even under
            // concurrent first calls.
            return instance ?: synchronized(this) {
                instance ?: CheckRunner().also { instance = it }
            }
        }
    }

    suspend fun check(checkBuilder: CheckSpec.CheckBuilder): GZLCheckResult<String>? {
        // Ineligible requests, including those with a null miniApp type, fall back to the offline
        // check.
        val check: IGZLi18nManager = if (checkEligibility(checkBuilder)) {
            OnlineCheck(checkBuilder)
        } else {
            OfflineCheck(checkBuilder)
        }
        return if (check.needCheck()) {
            check.runCheck()
        } else {
            // A skipped check counts as passed.
            GZLCheckResult(true)
        }
    }

    private fun checkEligibility(checkBuilder: CheckSpec.CheckBuilder): Boolean {
        return CheckRules.isEligible(checkBuilder.appId, checkBuilder.channelId, checkBuilder.miniApp?.getAppType())
    }
}
