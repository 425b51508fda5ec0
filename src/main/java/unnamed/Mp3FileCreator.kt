/*
 * Saves a recording as an MP3 file from MP3 frames the caller has encoded; each write appends
 * them.
 */
package unnamed

import com.calverex.smart.earphone.enhance.common.api.IFileCreator

class Mp3FileCreator private constructor() : PcmFileCreator("mp3") {
    companion object {
        private val instance = Mp3FileCreator()

        @JvmStatic
        fun getInstance(): IFileCreator = instance
    }
}
