/*
 * Saves a recording as an Ogg file. The earphone sends its audio already packed as Ogg/Opus, so
 * each write appends the bytes given.
 */
package unnamed

import com.calverex.smart.earphone.enhance.common.api.IFileCreator

class OggFileCreator private constructor() : PcmFileCreator("ogg") {
    companion object {
        private val instance = OggFileCreator()

        @JvmStatic
        fun getInstance(): IFileCreator = instance
    }
}
