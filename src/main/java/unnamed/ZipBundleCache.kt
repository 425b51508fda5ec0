/*
 * Finds or builds a local directory for a zip bundle, keyed by business code and the zip's file
 * name. resolve returns a cache hit at once when the directory already holds manifest.json.
 * Otherwise it downloads the zip next to that directory, extracts it on the computation scheduler
 * and reports Ready or Missing. onResult can run on the caller's thread, the downloader's thread
 * or a scheduler thread.
 */
package unnamed

import android.content.Context
import com.calverex.utilscore.filedownloader.Downloader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

object ZipBundleCache {

    sealed class CacheResult {
        /** dir 内含 manifest.json */
        data class Ready(val dir: File, val cacheHit: Boolean) : CacheResult()
        /** 下载 / 解压失败或 zipUrl 为空 */
        object Missing : CacheResult()
    }

    fun resolve(
            context: Context,
            bizCode: String,
            zipUrl: String?,
            onResult: (CacheResult) -> Unit
    ) {
        if (zipUrl.isNullOrEmpty()) {
            onResult(CacheResult.Missing)
            return
        }
        // The directory depends only on bizCode and the URL's file name, so two URLs that end in
        // the same file name share one cache entry.
        val dir = cacheDirFor(context, bizCode, zipUrl)
        // 缓存命中：解压过的 dir 里有 manifest.json 就 skip 下载 + 解压
        if (File(dir, "manifest.json").exists()) {
            onResult(CacheResult.Ready(dir, true))
            return
        }
        // zip 下载落到 dir 同级，解压成功后删除
        val parent = dir.parentFile
        if (parent == null) {
            onResult(CacheResult.Missing)
            return
        }
        parent.mkdirs()
        // For a directory named "pack", the zip is saved as "pack.zip" in the same parent folder.
        val zipName = dir.name + ".zip"
        DownloadFactory.createBuilder(context)
                .url(zipUrl)
                .saveTo(parent.absolutePath, zipName)
                .setFlag(true)
                .listener(
                        object : Downloader.OnDownloaderListener {
                            override fun onDownloadProgress(process: Int) {}
                            override fun onDownloadFinish(apkPath: String) {
                                Schedulers.getComputationScheduler().execute {
                                    val zip = File(apkPath)
                                    // Extraction runs off the download callback, and the result is
                                    // reported only after the whole archive has been written.
                                    if (extractZip(zip, dir)) {
                                        // zip 已解压完毕，删除，避免 dir 父级积累 .zip 文件
                                        zip.delete()
                                        onResult(CacheResult.Ready(dir, false))
                                    } else {
                                        onResult(CacheResult.Missing)
                                    }
                                }
                            }
                            override fun onDownloadError(errorCode: Int, msg: String?) {
                                onResult(CacheResult.Missing)
                            }
                        }
                )
                .build()
                .start()
    }

    /**
     * 按 zipUrl 里的 zip 文件名命名最终 dir。
     */
    private fun cacheDirFor(context: Context, bizCode: String, zipUrl: String): File {
        // The query is stripped first, so ".../pack.zip?v=2" gives "pack". A URL ending in "/"
        // gives an empty name, which falls back to "res".
        val zipFileName = zipUrl.substringBefore('?').substringAfterLast('/').removeSuffix(".zip").ifEmpty { "res" }
        // If the provider returns an empty root, the cache goes under the app cache directory in
        // "deletable".
        val rootPath = CachePathProvider.cacheRootPath()
                .ifEmpty { File(context.cacheDir, "deletable").absolutePath }
        return File(File(rootPath, bizCode), zipFileName)
    }

    private fun extractZip(zipFile: File, destDir: File): Boolean {
        return runCatching {
            destDir.mkdirs()
            ZipInputStream(FileInputStream(zipFile)).use { zipStream ->
                var entry = zipStream.nextEntry
                while (entry != null) {
                    if (!entry.isDirectory) {
                        // Entries are flattened to their last path segment, so "sub/manifest.json"
                        // lands directly in destDir. Later entries with the same name overwrite
                        // earlier ones.
                        val outFile = File(destDir, entry.name.substringAfterLast('/'))
                        FileOutputStream(outFile).use { zipStream.copyTo(it) }
                    }
                    zipStream.closeEntry()
                    entry = zipStream.nextEntry
                }
            }
            // This check matches the cache-hit test in resolve. Any exception during extraction
            // also yields false.
            File(destDir, "manifest.json").exists()
        }.getOrDefault(false)
    }
}
