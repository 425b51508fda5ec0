/*
 * The lists of the mini-app network checks (NetworkRequestInterceptor). A value is in a list when
 * an entry is that value or a url of that host. A requested domain is tested against a blacklist:
 * the default one (feature switch "miniapp_domain_blacklist") with the one for the app's id and
 * version ("miniapp_domain_blacklist_<id>_<version>"), each comma-separated; unset is empty.
 */
package unnamed

import android.net.Uri

object DomainListUtils {
    class Blacklist(val domain: String?, val entries: List<String>)

    fun isInList(list: List<String>, value: String?): Boolean =
        value != null && list.any { it == value || Uri.parse(it).host == value }

    fun defaultBlacklist(): List<String> = switchList("miniapp_domain_blacklist")

    fun buildBlacklist(miniAppId: String, versionCode: String?, domain: String?, defaults: List<String>): Blacklist =
        Blacklist(domain, defaults + switchList("miniapp_domain_blacklist_${miniAppId}_$versionCode"))

    fun isBlacklisted(blacklist: Blacklist): Boolean = isInList(blacklist.entries, blacklist.domain)

    private fun switchList(key: String): List<String> =
        FeatureSwitch.getString(key, "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
}
