/*
 * What a running mini app may reach: the lists of its own info and of the function apps it embeds
 * (their calls go out through it), joined; null when none of them has the list.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.AuthControl

object AuthListProvider {
    fun apiList(app: MiniApp): List<String>? = collect(app) { it.authApiList }

    fun requestDomains(app: MiniApp): List<String>? = collect(app) { it.legalRequestDomainNameList }

    fun uploadDomains(app: MiniApp): List<String>? = collect(app) { it.legalUploadFileDomainNameList }

    fun downloadDomains(app: MiniApp): List<String>? = collect(app) { it.legalDownloadFileDomainNameList }

    private fun collect(app: MiniApp, list: (AuthControl) -> List<String>?): List<String>? {
        val infos = listOf(app.miniAppInfo) + app.functionApps.values.map { it.miniFunctionInfo }
        val lists = infos.mapNotNull { info -> info?.authControlVO?.let(list) }
        return if (lists.isEmpty()) null else lists.flatten().distinct()
    }
}
