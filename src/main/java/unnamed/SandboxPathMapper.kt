/*
 * Maps between a mini app's sandbox paths (thingfile://tmp/..., thingfile://usr/...) and the files
 * they stand for: tmp is the mini app's temp folder, usr its own folder, the ones its plug-ins'
 * PluginContext names. map turns a sandbox path into an absolute one, mapPath an absolute path
 * inside those folders into a sandbox one; each gives null for a path it doesn't cover or one that
 * climbs out with "..".
 */
package unnamed

import java.io.File

class SandboxPathMapper private constructor(private val uid: String, miniAppId: String) {

    private val roots: Map<String, String>

    init {
        val context = PluginContext(AppContext.getContext(), miniAppId)
        roots = linkedMapOf(
            "tmp" to File(context.storage.tempDirPath).absolutePath,
            "usr" to File(context.pathProvider.rootPath).absolutePath,
        )
    }

    /** The absolute path of a thingfile:// path, or null. */
    fun map(src: String): String? {
        if (!src.startsWith(SCHEME)) return null
        val rest = src.removePrefix(SCHEME)
        val root = roots[rest.substringBefore('/')] ?: return null
        val relative = rest.substringAfter('/', "")
        if (relative.split('/').contains("..")) return null
        return if (relative.isEmpty()) root else File(root, relative).absolutePath
    }

    /** The thingfile:// path of an absolute path inside the sandbox, or null. */
    fun mapPath(path: String): String? {
        if (!path.startsWith("/") || path.split('/').contains("..")) return null
        for ((name, root) in roots) {
            if (path == root) return SCHEME + name
            if (path.startsWith("$root/")) return SCHEME + name + path.substring(root.length)
        }
        return null
    }

    companion object {
        private const val SCHEME = "thingfile://"

        @JvmStatic
        fun create(uid: String, miniAppId: String): SandboxPathMapper = SandboxPathMapper(uid, miniAppId)

        @JvmStatic
        fun forApp(uid: String, miniAppId: String): SandboxPathMapper = SandboxPathMapper(uid, miniAppId)
    }
}
