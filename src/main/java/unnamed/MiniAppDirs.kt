/*
 * The package of a mini app in its folder (MiniAppFileLocator): whether it is there, and its
 * download from the url its info gives (the full package for kind 0, else the incremental one),
 * gzip-compressed on the way when asked. download answers DOWNLOAD_OK, or the HTTP status of a
 * refused download, NO_URL without a url or folder, IO_ERROR when the transfer breaks.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream

class MiniAppDirs {
    private fun packageFile(miniApp: MiniApp?): File? =
        MiniAppFileLocator.resolveDir(miniApp?.miniAppId)?.let { File(it, PACKAGE_FILE) }

    fun hasPackage(miniApp: MiniApp?): Boolean = packageFile(miniApp)?.isFile == true

    fun download(miniApp: MiniApp?, info: MiniAppInfo?, useGzip: Boolean, kind: Int): Int {
        val url = if (kind == 0) info?.codeDownloadUrl else info?.incCodeDownloadUrl
        val file = packageFile(miniApp)
        if (url.isNullOrEmpty() || file == null) return NO_URL
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            if (useGzip) connection.setRequestProperty("Accept-Encoding", "gzip")
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return connection.responseCode
                val gzipped = "gzip".equals(connection.contentEncoding, ignoreCase = true)
                file.parentFile?.mkdirs()
                val part = File(file.path + ".part")
                try {
                    (if (gzipped) GZIPInputStream(connection.inputStream) else connection.inputStream).use { input ->
                        part.outputStream().use { input.copyTo(it) }
                    }
                    if (!part.renameTo(file)) throw IOException("cannot move $part")
                } finally {
                    part.delete()
                }
                DOWNLOAD_OK
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            Logger2.e("MiniAppDirs", "download $url: $e")
            IO_ERROR
        }
    }

    companion object {
        const val DOWNLOAD_OK = 90909090
        const val NO_URL = -1
        const val IO_ERROR = -2
        private const val PACKAGE_FILE = "package.zip"
    }
}
