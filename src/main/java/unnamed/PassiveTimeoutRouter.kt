/*
 * Decides whether a timed-out passive call should jump to the page named in the extra map, and
 * opens it if so. It returns true only after Router2.open runs without throwing. It returns false
 * in every other case: a null context, a bizType other than "passive_call", a missing or blank
 * timeoutRoute, a route with no host, or an exception while parsing or routing. The session's
 * earlier rejection state is only logged and never changes the result.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import kotlin.jvm.JvmStatic

object PassiveTimeoutRouter {

    @JvmStatic
    fun routePassiveTimeout(
        context: Context?,
        bizType: String?,
        extra: Map<String?, Any?>?,
        sessionId: String?
    ): Boolean {

        if (context == null) return false

        // The comparison ignores case, and a null bizType fails it.
        if (!"passive_call".equals(bizType, ignoreCase = true)) return false

        val routeObj = extra?.get("timeoutRoute")
        // Any object is accepted here, because only its toString value is used.
        if (routeObj == null || TextUtils.isEmpty(routeObj.toString())) {
            CallModuleLog.info(
                "PassiveTimeoutRouter",
                "no timeoutRoute, skip. sessionId=$sessionId, bizType=$bizType"
            )
            return false
        }

        // 本次会话此前是否已被拒绝
        val rejectedBefore = SessionRejectionTracker.isRejected(sessionId)

        try {
            val encoded = routeObj.toString()
            val decodedUrl = Uri.decode(encoded)
            val uri = Uri.parse(decodedUrl)

            val host = uri.host
            if (TextUtils.isEmpty(host)) {
                CallModuleLog.warn(
                    "PassiveTimeoutRouter",
                    "timeoutRoute has no host, skip. route=$encoded, sessionId=$sessionId"
                )
                return false
            }

            val builder = RouteBuilder(context, host)
            // Each distinct key is copied once, and for a repeated key getQueryParameter returns
            // only the first value.
            for (key in uri.queryParameterNames) {
                builder.addParam(key, uri.getQueryParameter(key))
            }
            Router2.open(builder)

            CallModuleLog.info(
                "PassiveTimeoutRouter",
                "jump by timeoutRoute=$encoded, sessionId=$sessionId, rejectedBefore=$rejectedBefore"
            )
            return true
        } catch (e: Exception) {
            CallModuleLog.error(
                "PassiveTimeoutRouter",
                "parse timeoutRoute failed, skip. route=$routeObj, sessionId=$sessionId err=${e.message}"
            )
            return false
        }
    }
}
