/*
 * Reports the urls that mini apps' network calls ask for to the analytics service (StatService):
 * event "miniapp_network_url" with the url and the app's id, version and channel.
 */
package unnamed

import com.calverex.smart.statapi.StatService

object NetworkReporter {
    val reporter = Factory()

    class Factory {
        fun create(miniAppId: String, versionCode: String?, channelId: String?) = UrlReport(miniAppId, versionCode, channelId)
    }

    class UrlReport(private val miniAppId: String, private val versionCode: String?, private val channelId: String?) {
        fun reportUrl(url: String) {
            val service = ServiceLocator.findService(StatService::class.java.name) as? StatService ?: return
            service.event("miniapp_network_url", mapOf(
                "url" to url, "miniAppId" to miniAppId, "versionCode" to versionCode.orEmpty(), "channelId" to channelId.orEmpty(),
            ))
        }
    }
}
