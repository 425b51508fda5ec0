/*
 * Where the app keeps downloaded resources that may be deleted at any time: a "deletable" folder
 * in the external cache, or "" when there is no external cache.
 */
package unnamed

import java.io.File

object CachePathProvider {
    fun cacheRootPath(): String {
        val external = ServiceLocator.getApplication().externalCacheDir ?: return ""
        return File(external, "deletable").absolutePath
    }
}
