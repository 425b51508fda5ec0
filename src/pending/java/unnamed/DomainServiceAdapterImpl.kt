/*
 * Answers domain checks for a mini app by asking a registered check service for a result code, and
 * passes codes 1 and 2 to a report service. S and g compare a type against 2 and 1. When a service
 * is not registered, checks return 0 and nothing is reported.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IDomainServiceAdapter
import com.calverex.smart.android.network.audit.api.AbsCheckDomainService
import com.calverex.smart.android.network.audit.api.AbsDomainReportEventService

class DomainServiceAdapterImpl : IDomainServiceAdapter {
    private val firstType = 1
    private val secondType = 2

    override fun i0(
        miniAppId: String?,
        miniAppVersion: String?,
        domain: String?,
        accessType: Int?,
    ): Int {
        val result = checkDomain(domain)
        // Only codes 1 and 2 are reported, while 0 and any other code are just returned.
        if (result == 1 || result == 2) {
            reportDomain(miniAppId, miniAppVersion, accessType, domain, result)
        }
        return result
    }

    private fun checkDomain(domain: String?): Int {
        val service = ServiceManager.getInstance().findService(AbsCheckDomainService::class.java.name) as AbsCheckDomainService?
        return service?.checkDomain(domain) ?: 0
    }

    override fun S(type: Int?): Boolean {

        return type == secondType
    }

    override fun g(type: Int?): Boolean {
        return type == firstType
    }

    private fun reportDomain(
        miniAppId: String?,
        miniAppVersion: String?,
        accessType: Int?,
        domain: String?,
        domainType: Int?,
    ) {
        val service = ServiceManager.getInstance().findService(AbsDomainReportEventService::class.java.name) as AbsDomainReportEventService?
        service?.run {
            // A missing id, version or access type is sent as an empty string, and a null
            // domainType becomes 0.
            report(domain, HashMap<String, Any>(4).apply {
                put("miniProgramId", miniAppId ?: "")
                put("miniProgramVersion", miniAppVersion ?: "")
                put("accessType", accessType ?: "")
            }, domainType ?: 0, 4)
        }
    }
}
