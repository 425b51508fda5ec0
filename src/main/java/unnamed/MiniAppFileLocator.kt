/*
 * The folder of a mini app's own files, the one its plug-ins' PluginContext names (miniapp/<id>
 * in the app's files); null without an id or a context.
 */
package unnamed

import java.io.File

object MiniAppFileLocator {
    @JvmStatic
    fun resolveDir(miniAppId: String?): File? {
        val context = AppContext.getContext() ?: return null
        if (miniAppId.isNullOrEmpty()) return null
        return File(File(context.filesDir, "miniapp"), miniAppId)
    }
}
