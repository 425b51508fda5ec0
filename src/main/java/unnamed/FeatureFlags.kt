/*
 * Feature flags read from the cloud-delivered feature switches (FeatureSwitch); a flag that the
 * cloud has not set falls back to the caller's default. getFallbackString reads the app's own
 * string resource of the key's name instead, the configuration that ships with the app.
 */
package unnamed

object FeatureFlags {

    @JvmStatic
    fun isEnabled(flag: String, enable: Boolean): Boolean = FeatureSwitch.getBoolean(flag, enable)

    @JvmStatic
    fun getBoolean(flag: String, enable: Boolean): Boolean = FeatureSwitch.getBoolean(flag, enable)

    @JvmStatic
    fun getString(key: String, defValue: String?): String? = FeatureSwitch.getString(key, defValue)

    @JvmStatic
    fun getFallbackString(key: String, defValue: String?): String? {
        val app = ServiceLocator.getApplication() ?: return defValue
        val id = app.resources.getIdentifier(key, "string", app.packageName)
        return if (id == 0) defValue else app.getString(id)
    }

    /** Whether scenes may be created with the AI assistant. */
    @JvmStatic
    fun isSupportAiCreate(): Boolean = FeatureSwitch.getBoolean("is_support_ai_create", false)

    /** The flags object itself, for callers that read the mini-app flags through an instance. */
    @JvmStatic
    val instance: FeatureFlags
        get() = this

    /** Whether mini apps' native API calls are tracked and sent in batches. */
    fun isApiTrackEnabled(): Boolean = FeatureSwitch.getBoolean("miniapp_api_track", false)

    /** Whether the mini-app menu (more) button is switched off for this app. */
    val isNotInWork: Boolean
        get() = FeatureSwitch.getBoolean("miniapp_menu_not_in_work", false)
}
