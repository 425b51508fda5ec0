/*
 * The file a downloaded image is cached in, by its name, in the app's cache folder; null when the
 * app has no cache folder.
 */
package unnamed

import android.content.Context
import java.io.File

object CacheLocator {
    @JvmStatic
    fun locate(context: Context, name: String): File? = context.cacheDir?.let { File(it, name) }
}
