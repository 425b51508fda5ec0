/*
 * The app's version name (from the package manager; "" when it can't be read) and the class
 * loader that the app's pages and modules are loaded with.
 */
package unnamed

import android.content.Context

object AppVersionHelper {
    @JvmStatic
    fun getVersionName(context: Context): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()

    @JvmStatic
    fun getClassLoader(): ClassLoader =
        AppContext.getContext()?.classLoader ?: AppVersionHelper::class.java.classLoader!!
}
