/*
 * Resolves what a script interface is asked for: a mini app by id, or the panel of a device or
 * group, into the mini app its scripts call into (the open one from GZLMiniAppManager, else a new
 * one), its target, the script's path (env "scriptPath", else the app's service script in its
 * folder) and the environment. Null where the id (or both the device and the group) is blank or
 * no folder can be named. Also the registry keys of both.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import java.io.File

object MiniAppResolver {

    data class Target(val miniAppId: String, val deviceId: String?, val groupId: String?)

    class Resolved(val app: MiniApp, val target: Target, val scriptPath: String, val env: Map<String, Any>)

    private const val SERVICE_SCRIPT = "app-service.js"

    fun keyFor(miniAppId: String): String = "miniapp:$miniAppId"

    fun keyForPanel(deviceId: String?, groupId: String?): String = "panel:${deviceId.orEmpty()}:${groupId.orEmpty()}"

    fun resolveMiniApp(miniAppId: String, env: Map<String, Any>?, container: Any?): Resolved? {
        if (miniAppId.isBlank()) return null
        val app = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, null) ?: MiniApp(miniAppId, null)
        return resolved(app, Target(miniAppId, null, null), env)
    }

    /** A panel runs the mini app that env "miniAppId" names, else one named by its key. */
    fun resolvePanel(deviceId: String?, groupId: String?, env: Map<String, Any>?, container: Any?): Resolved? {
        if (deviceId.isNullOrBlank() && groupId.isNullOrBlank()) return null
        val miniAppId = env?.get("miniAppId") as? String ?: keyForPanel(deviceId, groupId)
        val app = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, null) ?: MiniApp(miniAppId, null)
        if (!deviceId.isNullOrBlank()) app.deviceId = deviceId
        groupId?.toLongOrNull()?.let { app.groupId = it }
        return resolved(app, Target(miniAppId, deviceId, groupId), env)
    }

    private fun resolved(app: MiniApp, target: Target, env: Map<String, Any>?): Resolved? {
        val scriptPath = env?.get("scriptPath") as? String
            ?: MiniAppFileLocator.resolveDir(app.miniAppId)?.let { File(it, SERVICE_SCRIPT).path }
            ?: return null
        return Resolved(app, target, scriptPath, env.orEmpty())
    }
}
