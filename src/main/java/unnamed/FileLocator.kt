/*
 * Resolves a relative path against two optional base directories in a fixed order and returns the
 * absolute path of the first match.
 */
package unnamed

import java.io.File

/**
 * 根据相对路径 [relativePath] 在 [frameworkDir] 与 [packageDir]（按顺序）中
 * 查找可直接用 File 打开（isFile == true）的文件，并返回其绝对路径；找不到返回 null。
 */
object FileLocator {
    @JvmStatic
    fun findExistingFile(relativePath: String, frameworkDir: String?, packageDir: String?): String? {
        // FrameworkDir 优先
        if (!frameworkDir.isNullOrEmpty()) {
            val candidate = File(frameworkDir, relativePath)
            // isFile rejects directories and missing paths, so a folder with that name falls
            // through to the package directory.
            if (candidate.isFile) return candidate.absolutePath
        }
        if (!packageDir.isNullOrEmpty()) {
            val candidate = File(packageDir, relativePath)
            if (candidate.isFile) return candidate.absolutePath
        }
        return null
    }
}
