/*
 * Resolves the privacy, service agreement, third-party SDK and children's privacy URLs, and
 * exposes on/off switches for several agreement features. Each URL getter checks two stores in
 * order: the plain preference store first, then the secure global store. If both are empty, it
 * uses a default URL built lazily from the support URL, the app version, the package name and the
 * language. Calling p fetches fresh URLs through the optional agreement API and stores the
 * non-empty ones, so later getter calls return them instead of the defaults.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.ThingUtil
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.login.core.api.IThingAgreement
import com.calverex.smart.login.skt.api.IThingAgreementApi
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.service.ISktLoginApiService
import com.calverex.smart.sdk.ThingSdk

class AgreementManager : IThingAgreement {

    /**
     * Built at most once per instance, by the first getter that finds both stores empty. The
     * version and language captured at that moment stay fixed for the rest of the instance's life.
     */
    private val urlsLazy: Lazy<AgreementUrls>
    private val agreementApi: IThingAgreementApi?
    private val application: Application

    init {
        // Null when no ISktLoginApiService is registered or j2 yields null. In that case p reports
        // EmptyResult and onDestroy does nothing.
        agreementApi = (ServiceLocator.findService(ISktLoginApiService::class.java.name)
                as ISktLoginApiService?)
            ?.j2()
        application = ThingSdk.getApplication()

        // Default agreement URLs, built from the support URL (or the bundled fallback)
        urlsLazy = lazy {
            // A null or empty support URL falls back to the bundled string resource.
            val baseUrl = ThingSmartNetWork.getSupportUrl()
                .takeIf { it.isNullOrEmpty().not() }
                ?: application.getString(StringResources.default_support_url)

            val key = AppVersionHelper.getVersionName(application)
            val packagename = application.packageName
            val lang = ThingUtil.getLang(application)
            // All five entries share one query shape and differ only in the path segment. For
            // example, privacy becomes
            // <base>/apps/privacy?packageName=<pkg>&version=<versionName>&lang=<lang>&os=android.
            AgreementUrls(
                privacy = String.format(
                    "%s?packageName=%s&version=%s&lang=%s&os=%s",
                    "$baseUrl/apps/privacy", packagename, key, lang, "android"
                ),
                service = String.format(
                    "%s?packageName=%s&version=%s&lang=%s&os=%s", "$baseUrl/apps/service",
                    packagename, key, lang, "android"
                ),
                thirdSdk = String.format(
                    "%s?packageName=%s&version=%s&lang=%s&os=%s", "$baseUrl/apps/thirdSdk",
                    packagename, key, lang, "android"
                ),
                child = String.format(
                    "%s?packageName=%s&version=%s&lang=%s&os=%s", "$baseUrl/apps/childPrivacy",
                    packagename, key, lang, "android"
                ),
                euDataAct = String.format(
                    "%s?packageName=%s&version=%s&lang=%s&os=%s", "$baseUrl/apps/euDataAct",
                    packagename, key, lang, "android"
                ),
            )
        }
    }

    private val urls: AgreementUrls
        get() = urlsLazy.value

    /**
     * Null or empty fields are skipped, so a partial response never blanks out a value stored
     * earlier. Privacy, service and EU Data Act go to both stores. Third-party SDK and children's
     * privacy go only to the secure global store, which the getters still reach because it is
     * their second lookup.
     */
    private fun persistEntity(entity: AgreementUrls) {
        entity.apply {
            val privacy = this.privacy
            val service = this.service
            val thirdSdk = this.thirdSdk
            val childPrivacy = child
            val euDataActPolicy = euDataAct
            if (TextUtils.isEmpty(privacy).not()) {
                PreferencesUtil.set("common_config_privacy", privacy)
                ThingSecurityPreferenceGlobalUtil.set(
                    "common_config_privacy",
                    privacy
                )
            }
            if (TextUtils.isEmpty(service).not()) {
                PreferencesUtil.set("common_config_serviceagreement", service)
                ThingSecurityPreferenceGlobalUtil.set(
                    "common_config_serviceagreement",
                    service
                )
            }
            if (TextUtils.isEmpty(thirdSdk).not()) {
                ThingSecurityPreferenceGlobalUtil.set(
                    "common_config_third_sdk",
                    thirdSdk
                )
            }
            if (TextUtils.isEmpty(childPrivacy).not()) {
                ThingSecurityPreferenceGlobalUtil.set(
                    "common_config_children_privacy",
                    childPrivacy
                )
            }
            if (TextUtils.isEmpty(euDataActPolicy).not()) {
                PreferencesUtil.set("common_config_eu_data_act_privacy", euDataActPolicy)
                ThingSecurityPreferenceGlobalUtil.set("common_config_eu_data_act_privacy", euDataActPolicy)
            }
        }
    }

    /**
     * IThingAgreement implements
     */
    override fun i(): String? {
        // A non-empty plain preference wins. Otherwise the secure value is used. If that is also
        // null or empty, the lazy default is returned, and that default comes from String.format.
        return (PreferencesUtil.getString("common_config_privacy")
            .takeIf { it.isNullOrEmpty().not() } ?: ThingSecurityPreferenceGlobalUtil.getString(
            "common_config_privacy"
        )).let {
            if (it.isNullOrEmpty()) urls.privacy else it
        }
    }

    override fun a(): String? {
        // Same three-step lookup as i, ending at the service agreement default.
        return (PreferencesUtil.getString("common_config_serviceagreement")
            .takeIf { it.isNullOrEmpty().not() }
            ?: ThingSecurityPreferenceGlobalUtil.getString("common_config_serviceagreement")).let {
            if (it.isNullOrEmpty()) urls.service else it
        }
    }

    override fun C(): String? {
        // Same three-step lookup, ending at the thirdSdk default, which is used until p has stored
        // a fetched value.
        return (PreferencesUtil.getString("common_config_third_sdk")
            .takeIf { it.isNullOrEmpty().not() }
            ?: ThingSecurityPreferenceGlobalUtil.getString("common_config_third_sdk")).let {
            if (it.isNullOrEmpty()) urls.thirdSdk else it
        }
    }

    override fun j(): Boolean {
        // Passes the bundled resource boolean as the enable argument under its own flag key. w, q
        // and K follow the same pattern, each with its own key and resource.
        return FeatureFlags.isEnabled(
            flag = "is_third_sdk_enable",
            enable = application.resources.getBoolean(BooleanResources.is_third_sdk_enable)
        )
    }

    override fun Q(): String? {
        // Same three-step lookup, ending at the child default.
        return (PreferencesUtil.getString("common_config_children_privacy")
            .takeIf { it.isNullOrEmpty().not() }
            ?: ThingSecurityPreferenceGlobalUtil.getString("common_config_children_privacy")).let {
            if (it.isNullOrEmpty()) urls.child else it
        }
    }

    override fun w(): Boolean {
        return FeatureFlags.isEnabled(
            "is_child_privacy_enable",
            application.resources.getBoolean(BooleanResources.is_child_privacy_enable)
        )
    }

    override fun q(): Boolean {
        return FeatureFlags.isEnabled(
            "is_eu_data_act_privacy_enable",
            application.resources.getBoolean(BooleanResources.is_eu_data_act_privacy_enable)
        )
    }

    override fun K(): Boolean {
        return FeatureFlags.isEnabled(
            "user_privacy_checkbox_enable",
            application.resources.getBoolean(BooleanResources.user_privacy_checkbox_enable)
        )
    }

    override fun p(listener: ILoginSdkCallback<AgreementUrls>?) {
        // When agreementApi is null, the elvis branch sends EmptyResult to the listener, so a
        // caller waiting on the callback still gets an error.
        agreementApi?.p(object : ILoginSdkCallback<AgreementUrls> {
            override fun onSuccess(success: AgreementUrls?) {
                // Storing before notifying means a listener that calls the getters inside
                // onSuccess already sees the fetched URLs. A null result is forwarded without
                // storing anything.
                success?.let {
                    persistEntity(it)
                }
                listener?.onSuccess(success)
            }

            override fun a(error: LoginError) {
                listener?.a(error)
            }
        }) ?: listener?.a(EmptyResult())
    }

    override fun onDestroy() {
        // Only forwarded to the agreement API. The stored preferences and the lazy default are
        // left unchanged.
        agreementApi?.onDestroy()
    }

    companion object

}
