/*
 * Names the running build of the app, so that records kept for one build can be told from those
 * of an earlier one: the version name, or the package name where no version is set.
 */
package unnamed

object AppIdentity {
    fun identifier(): String {
        val app = ServiceLocator.getApplication() ?: return ""
        val versionName = runCatching {
            app.packageManager.getPackageInfo(app.packageName, 0).versionName
        }.getOrNull()
        return versionName ?: app.packageName
    }
}
