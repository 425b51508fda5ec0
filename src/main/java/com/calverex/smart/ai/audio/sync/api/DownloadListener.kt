/*
 * Told of the recordings' downloads from the cloud: each record's audio file, or null when its
 * download failed.
 */
package com.calverex.smart.ai.audio.sync.api

interface DownloadListener {
    fun onDownloadFinished(recordId: String, path: String?)
}
