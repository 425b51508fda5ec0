/*
 * The settings of the AI-help chat service: the app's id and key there, the API and web hosts,
 * and the chat entrance. They come from the feature switches of these names ("" when unset).
 */
package unnamed

object AiHelpConfigManager {
    @JvmStatic fun getAppId(): String = FeatureSwitch.getString("ai_help_app_id", "")
    @JvmStatic fun getApiDomain(): String = FeatureSwitch.getString("ai_help_api_domain", "")
    @JvmStatic fun getWebDomain(): String = FeatureSwitch.getString("ai_help_web_domain", "")
    @JvmStatic fun getAppKey(): String = FeatureSwitch.getString("ai_help_app_key", "")
    @JvmStatic fun getEntranceId(): String = FeatureSwitch.getString("ai_help_entrance_id", "")
}
