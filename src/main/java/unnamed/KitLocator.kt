/*
 * The folder of a kit package: miniapp_kits/<name> in the app's files.
 */
package unnamed

import java.io.File

object KitLocator {
    @JvmStatic
    fun resolve(name: String): String = File(File(AppContext.getContext().filesDir, "miniapp_kits"), name).absolutePath
}
