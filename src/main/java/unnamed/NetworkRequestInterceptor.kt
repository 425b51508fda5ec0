/*
 * Gates network-related mini-app calls before they reach the rest of the interceptor chain.
 * interceptRequest recognizes five "module.method" targets and reports any payload url. It then
 * either passes the call straight through when safety checks are switched off, or routes it to the
 * matching check. Request, upload and download get domain checks, Atop calls an exact api
 * whitelist, and Highway calls a prefix whitelist. Each check either proceeds the chain or returns
 * a deferred error with a plugin error code, and allowed lists come from AuthListProvider first,
 * falling back to the app info's auth control lists.
 */
package unnamed

import android.net.Uri
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.calverex.android.universal.apimanager.intercept.Deferred
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

/**
 * Implements Loggable by forwarding every log call to a private logger, so the check methods can
 * guard message formatting with isEnabled.
 */
class NetworkRequestInterceptor : BaseInterceptor(false), Loggable {
    private val logger = TagLogger("NetworkRequestInterceptor")

    /**
     * Returns null when the payload is absent or its "api" entry is missing or not a String.
     */
    private fun extractApi(payload: ParamMap<Any?>?): String? {
        return payload?.get("api") as? String
    }

    private fun extractDomain(payload: ParamMap<Any?>?): String? {
        val url = extractUrl(payload)
        val uri = url?.let {
            Uri.parse(url)
        }
        return uri?.host
    }

    private fun extractUrl(payload: ParamMap<Any?>?): String? {
        return payload?.get("url") as? String
    }

    private fun checkApiWhitelist(
        context: InterceptContext,
        chain: InterceptChain<InterceptContext, Any?>,
        invokeTargetName: String,
        api: String?,
        whiteList: List<String>
    ): Deferred<Response2<Any?>> {
        // Membership is decided by DomainListUtils.isInList, and a null api is handed to it
        // unchanged.
        return if (!DomainListUtils.isInList(whiteList, api)) {
            if (isEnabled(LogLevel.E)) {
                logE(
                    "Atop <%s> requested by <%s> is forbitten: api is not in whitelist".format(
                        api, invokeTargetName
                    )
                )
            }
            // Rejection returns an error deferred instead of calling proceed, so later
            // interceptors and the actual call never run.
            context.deferredError(TUNIPluginError.MINIAPP_API_UNCONFIGURED)
        } else {
            chain.proceed(context)
        }
    }

    private fun checkDomainList(
        context: InterceptContext,
        chain: InterceptChain<InterceptContext, Any?>,
        invokeTargetName: String,
        domain: String?,
        whiteList: List<String>
    ): Deferred<Response2<Any?>> {
        // Two stages: the domain must first be in the allowed list, and only then is it tested
        // against a blacklist built for this app id, version code and domain on top of the default
        // blacklist.
        return if (!DomainListUtils.isInList(whiteList, domain)) {
            if (isEnabled(LogLevel.E)) {
                logE("Domain <%s> requested by <%s> is forbitten: domain is not in whitelist".format(domain, invokeTargetName))
            }
            // Not-allowed and blacklisted domains fail with different error codes, so callers can
            // tell the two cases apart.
            context.deferredError(TUNIPluginError.MINIAPP_DOMAIN_UNCONFIGURED)
        } else {
            val domainList = DomainListUtils.buildBlacklist(
                context.miniAppId, context.miniAppInfo.versionCode, domain, DomainListUtils.defaultBlacklist()
            )

            if (DomainListUtils.isBlacklisted(domainList)) {
                if (isEnabled(LogLevel.E)) {
                    logE("Domain <%s> requested by <%s> is forbitten: domain is in blacklist".format(domain, invokeTargetName))
                }
                context.deferredError(TUNIPluginError.MINIAPP_INVALID_DOMAIN)
            } else {
                chain.proceed(context)
            }
        }

    }

    private fun checkHighwayApi(
        ctx: InterceptContext,
        chain: InterceptChain<InterceptContext, Any?>,
        invokeTargetName: String,
        api: String?,
        whiteList: List<String>
    ): Deferred<Response2<Any?>> {
        // Unlike the Atop check, this is a prefix match: with whitelist ["a.b."] the api
        // "a.b.list" passes while "a.c.list" fails. A null api or an empty whitelist finds no
        // match and is rejected.
        val found = api?.let { target ->
            whiteList.find { white -> target.startsWith(white) }
        }
        return if (found != null) {
            chain.proceed(ctx)
        } else {
            if (isEnabled(LogLevel.E)) {
                logE("Highway <$api> requested by <$invokeTargetName> is forbitten: api is not in whitelist")
            }
            ctx.deferredError(TUNIPluginError.MINIAPP_API_UNCONFIGURED)
        }
    }

    /**
     * The provider list wins when there is a mini app; otherwise, or when the provider returns
     * null, the list in authControlVO is used. A null there becomes an empty list, which rejects
     * every api. The fallback dereferences context with !!, so callers must pass a non-null
     * context.
     */
    private fun getApiWhiteList(context: InterceptContext?): List<String> {
        val app = context?.miniApp
        var list = if (context != null && app != null) {
            AuthListProvider.apiList(app)
        } else {
            null
        }

        if (list == null) {
            list = context!!.miniAppInfo.authControlVO.authApiList
        }

        return list ?: emptyList()
    }

    /**
     * Same lookup order and empty-list result as getApiWhiteList, using the download-file domain
     * lists.
     */
    private fun getDownloadDomainList(context: InterceptContext?): List<String> {
        val app = context?.miniApp
        var list = if (context != null && app != null) {
            AuthListProvider.downloadDomains(app)
        } else {
            null
        }

        if (list == null) {
            list = context!!.miniAppInfo.authControlVO.legalDownloadFileDomainNameList
        }

        return list ?: emptyList()
    }

    /**
     * Same lookup order and empty-list result as getApiWhiteList, using the request domain lists.
     */
    private fun getRequestDomainList(context: InterceptContext?): List<String> {
        val app = context?.miniApp
        var list = if (context != null && app != null) {
            AuthListProvider.requestDomains(app)
        } else {
            null
        }

        if (list == null) {
            list = context!!.miniAppInfo.authControlVO.legalRequestDomainNameList
        }

        return list ?: emptyList()
    }

    /**
     * Same lookup order and empty-list result as getApiWhiteList, using the upload-file domain
     * lists.
     */
    private fun getUploadDomainList(context: InterceptContext?): List<String> {
        val app = context?.miniApp
        var list =  if (context != null && app != null) {
            AuthListProvider.uploadDomains(app)
        } else {
            null
        }

        if (list == null) {
            list = context!!.miniAppInfo.authControlVO.legalUploadFileDomainNameList
        }

        return list ?: emptyList()
    }

    override fun isEnabled(level: LogLevel): Boolean {
        return logger.isEnabled(level)
    }

    override fun logD(message: String) {
        logger.logD(message)
    }

    override fun logE(ex: Exception, message: String) {
        logger.logE(ex, message)
    }

    override fun logI(message: String) {
        logger.logI(message)
    }

    override fun logV(message: String) {
        logger.logV(message)
    }

    override fun logW(message: String) {
        logger.logW(message)
    }

    override fun logE(message: String) {
        logger.logE(message)
    }

    /**
     * Framework entry point; it casts the raw context and chain to the typed forms and delegates,
     * so a context of another class fails with a ClassCastException.
     */
    override fun intercept(
        context: RawContext,
        chain: InterceptChain<*, *>
    ): Deferred<Response2<Any?>> {
        return interceptRequest(context as InterceptContext, chain as InterceptChain<InterceptContext, Any?>)
    }

    fun interceptRequest(
        context: InterceptContext,
        chain: InterceptChain<InterceptContext, Any?>
    ): Deferred<Response2<Any?>> {
        // The dispatch key joins module and method with a dot, e.g. module "TUNINetworkManager"
        // and method "request" give "TUNINetworkManager.request"; any other key proceeds
        // unchecked.
        val invokeTargetName = "${context.module}.${context.method}"

        return when (invokeTargetName) {
            "TUNINetworkManager.request",
            "TUNIUploadFileManager.uploadFile",
            "TUNIDownloadFileManager.downloadFile",
            "TUNIAPIRequestManager.apiRequestByAtop",
            "TUNIMiniHighwayManager.apiRequestByHighway" -> {
                // The url is reported for any of the five targets whenever the payload has one,
                // before the safety checks and whatever their outcome; a missing url only skips
                // reporting.
                val url: String? = extractUrl(context.payload)
                url?.let {
                    val reporter = NetworkReporter.reporter
                    reporter.create(context.miniAppId, context.miniAppInfo.versionCode, context.miniAppInfo.channelId).reportUrl(it)
                }
                // 检查是否有安全限制
                if (SafeCheckSwitch.isDisabled(context.miniAppId) || context.miniAppInfo.isSkipNetworkSafeCheck) {
                    // Either the per-app switch or the app info's skip flag bypasses every check
                    // below, including the api whitelists.
                    chain.proceed(context)
                } else {
                    // The inner when repeats the five names to pair each target with its list and
                    // check, so the allowed lists are fetched only once checks are enabled.
                    when (invokeTargetName) {
                        "TUNINetworkManager.request" -> checkDomainList(
                            context,
                            chain,
                            invokeTargetName,
                            extractDomain(context.payload),
                            getRequestDomainList(context)
                        )

                        "TUNIUploadFileManager.uploadFile" -> checkDomainList(
                            context,
                            chain,
                            invokeTargetName,
                            extractDomain(context.payload),
                            getUploadDomainList(context)
                        )

                        "TUNIDownloadFileManager.downloadFile" -> checkDomainList(
                            context,
                            chain,
                            invokeTargetName,
                            extractDomain(context.payload),
                            getDownloadDomainList(context)
                        )

                        "TUNIAPIRequestManager.apiRequestByAtop" -> checkApiWhitelist(
                            context,
                            chain,
                            invokeTargetName,
                            extractApi(context.payload),
                            getApiWhiteList(context)
                        )

                        "TUNIMiniHighwayManager.apiRequestByHighway" -> checkHighwayApi(
                            context,
                            chain,
                            invokeTargetName,
                            extractApi(context.payload),
                            getApiWhiteList(context)
                        )

                        else -> chain.proceed(context)
                    }
                }
            }
            else -> chain.proceed(context)
        }
    }

    companion object
}
