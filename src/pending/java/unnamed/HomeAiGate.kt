/*
 * Decides whether to show an assistant eligibility tip: getEligibilityMessage first asks
 * isAssistantDisabled, then isHomeEligible, which tries the home data LiveData flag before
 * filtering the family service's homes through HomeSyncHelper.checkHomes.
 */
package unnamed

import android.content.Context

import androidx.lifecycle.LiveData

import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.homepage.api.AbsHomeDataService

object HomeAiGate {

    fun isAssistantDisabled(): Boolean {
        // A blocked screen config reports the assistant as not disabled, so no tip is shown.
        if (ScreenConfig.isBlocked()) return false
        val service = serviceOf(AIAssistantEnableService::class) ?: return false
        // A missing service also counts as not disabled; otherwise the result is the negation of
        // Q2.
        return !service.Q2()
    }

    /**
     * Returns an empty string unless the assistant is disabled and no home is eligible.
     */
    fun getEligibilityMessage(context: Context): String {
        if (!isAssistantDisabled()) return ""

        if (isHomeEligible(context)) return ""

        return context.getString(StringRes5.eligibilityTip)
    }

    /** LiveData from the home data API, or null when the service is missing. */
    fun getHomeStatusLiveData(): LiveData<Boolean>? =
        serviceOf(AbsHomeDataService::class)?.w2()?.c()

    /**
     * True when the home data flag is set; otherwise the homes with status 2 are checked,
     * and a failing check counts as not eligible.
     */
    private fun isHomeEligible(context: Context): Boolean {
        // Only a true value returns early; null or false falls through to the home list check.
        getHomeStatusLiveData()?.value?.let { if (it) return true }

        val service = FamilyServiceLocator.familyService() ?: return false
        val eligibleHomes = service.z2()
            ?.filterTo(arrayListOf<Any?>()) { (it as HomeBean).homeStatus == 2 }
        return runCatching {
            HomeSyncHelper.checkHomes(context, eligibleHomes, service.y2())
        }.getOrDefault(false)
    }
}
