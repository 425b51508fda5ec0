/*
 * Downloads an image from a URL on a background thread and copies it into a cache file named after
 * the URL's last path segment, reporting the outcome through a DownloadCallback. downloadAsync
 * skips empty URLs and hands work to fetchToCache, which blocks on Glide, locates the target file,
 * copies, and calls back. All callbacks run on the worker thread, not the caller's.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.Glide
import java.io.File
import java.util.concurrent.Executors

object ImageDownloader {
    /*****************************************************************************************/
    /***                                 Private Methods                                   ***/
    /*****************************************************************************************/
    /**
     * Fetch the binary data of an image from the image source
     * @param context Reference to the client's context.
     * @param url The URL that points to the image data
     * @param downloadResult Interface to be called to report success/failure states of the operation
     */
    private fun fetchToCache(context: Context, url: String, downloadResult: DownloadCallback): Unit {
        try {
            // submit().get() blocks until Glide finishes, which is why this only runs off the
            // calling thread.
            val fBmp = Glide.with(context.applicationContext)
                .asFile().load(url).submit().get()
            val lastSplitIndex = url.lastIndexOf(File.separator)
            val nameOnly = url.substring(lastSplitIndex + 1)
            val largeBmpFile = CacheLocator.locate(context, nameOnly)
            if (null == largeBmpFile) {
                // No target file could be located
                downloadResult.onFailure()
            }
            else {
                // Overwrite is true, so an earlier cached file of the same name is replaced
                // instead of causing an exception.
                fBmp.copyTo(File(largeBmpFile.toString()), true)
                // Progress is reported once, as 100, just before success.
                downloadResult.onProgress(100)
                downloadResult.onSuccess(largeBmpFile.toString())
            }
        }
        catch (ex: Exception) {
            // Any exception from fetching, locating or copying ends here, with no detail passed to
            // the callback.
            downloadResult.onFailure()
        }
    }

    /*****************************************************************************************/
    /***                                  Public Methods                                   ***/
    /*****************************************************************************************/
    /**
     * Asynchronously download the image data located from some source, and invoke a progress tracker on
     * this particular asynchronous call.
     * @param context Reference to the client's context.
     * @param url URL to the image data
     * @param downloadResult Interface to be called to report progress and/or success/failure states of the operation
     */
    fun downloadAsync(context: Context, url: String, downloadResult: DownloadCallback) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL returns without invoking any callback.
            return
        }
        // Each call gets its own executor, so separate downloads run on separate threads.
        val ex = Executors.newSingleThreadExecutor()
        ex.execute(
            Runnable {
            fetchToCache(context, url, downloadResult)
        })
        ex.shutdown()
    }
}
