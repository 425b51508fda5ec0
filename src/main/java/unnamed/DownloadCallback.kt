/*
 * Hears how a download went: its progress in percent, then the saved file's path or a failure.
 */
package unnamed

interface DownloadCallback {
    fun onProgress(percent: Int)

    fun onSuccess(path: String)

    fun onFailure()
}
