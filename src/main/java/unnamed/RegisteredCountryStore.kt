/*
 * Records, per user id, the two-letter ISO code of the country a user registered with, in the
 * global secure preference store. saveCurrentUserCountry reads the signed-in user from the home
 * SDK and passes its uid to saveRegisteredCountry, which trims its inputs, resolves the country
 * through the country-select service and writes only on a unique match.
 */
package unnamed

import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.country.select.api.service.CountrySelectService
import com.calverex.smart.country.select.api.service.ICountrySelectService
import com.calverex.smart.home.sdk.ThingHomeSdk
import java.util.Locale

object RegisteredCountryStore {
    fun saveCurrentUserCountry(countryName: String?, phoneCode: String?) {
        val user: User? =
            ThingHomeSdk.getUserInstance().getUser()
        saveRegisteredCountry(user?.getUid(), countryName, phoneCode)
    }

    /**
     * Any blank uid, name or phone code, or no country service, returns without writing, and a
     * failed match leaves an earlier stored value untouched.
     */
    fun saveRegisteredCountry(uid: String?, countryName: String?, phoneCode: String?) {
        val key =
            buildCountryKey(uid) ?: return
        val resolvedCountryName =
            countryName?.trim()?.takeIf { it.isNotEmpty() } ?: return
        val resolvedPhoneCode =
            normalizePhoneCode(phoneCode).takeIf { it.isNotEmpty() } ?: return
        val countryService: ICountrySelectService = ServiceLocator.get(
            CountrySelectService::class.java.getName()
        ) as CountrySelectService? ?: return
        // The ISO code is stored only when exactly one two-letter code matches both phone code and name
        val matchedAbbr = countryService.countryBeans.asSequence()
            .filter {
                // Both sides go through normalizePhoneCode, so " +86" and "86" compare equal.
                normalizePhoneCode(it.getCode()) == resolvedPhoneCode
            }.filter {
                resolvedCountryName == it.getChinese() || resolvedCountryName
                    .equals(it.getEnglish(), ignoreCase = true)
            }.map {
                it.getAbbr().orEmpty().uppercase(Locale.US)
            }.filter {
                it.length == 2
            }.distinct().singleOrNull()
        if (matchedAbbr != null) {
            ThingSecurityPreferenceGlobalUtil.set(key, matchedAbbr)
        }
    }

    private fun normalizePhoneCode(phoneCode: String?): String {
        // Trims, then drops one leading plus; null becomes empty, which callers treat as absent.
        return phoneCode?.trim()?.removePrefix("+").orEmpty()
    }

    private fun buildCountryKey(uid: String?): String? {
        val normalisedUid =
            uid?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return "registered_login_country_iso_$normalisedUid"
    }
}
