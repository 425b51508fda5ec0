/*
 * Returns a new File naming the "earphone" folder inside the app's files directory.
 */
package unnamed

import java.io.File

private object EarphoneDirProvider : () -> File {
    override fun invoke(): File = File(ServiceLocator.getApplication().filesDir, "earphone")
}
