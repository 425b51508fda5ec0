/*
 * Told how far a download has come: bytes read so far, the whole length, and whether it is done.
 */
package com.calverex.smart.plugin.tunidownloadfilemanager.progress

interface ProgressListener {
    fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
}
