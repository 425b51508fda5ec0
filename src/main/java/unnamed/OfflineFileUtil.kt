/*
 * Where the files of the mini apps' offline packages lie: each app's folder in the offline folder
 * of the mini-app sandbox (OfflineSandboxManager, in the app's files). A product's i18n file is
 * named after the product and its timestamp; an app's own is i18n.json.
 */
package unnamed

import java.io.File

object OfflineFileUtil {
    @JvmStatic
    fun getI18nFile(appId: String, productId: String?, timestamp: Long): String {
        val offlineDir = OfflineSandboxManager.create(AppContext.getContext().filesDir.path + File.separator).getOfflineDir()
        val name = if (productId.isNullOrEmpty()) "i18n.json" else "i18n_${productId}_$timestamp.json"
        return File(File(offlineDir, appId), name).path
    }
}
