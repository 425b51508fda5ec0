/*
 * An observer of the recordings' sync that the audio sync service registers and removes: its
 * upload listener goes to the upload manager, its download listener to the download manager.
 */
package unnamed

import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.audio.sync.api.UploadListener

open class SyncObserver(val uploadListener: UploadListener, val downloadListener: DownloadListener)
