/*
 * The earphone module's speech events; one instance per process.
 */
package unnamed

import com.calverex.smart.earphone.enhance.common.api.ISpeechEvent

class SpeechEvent private constructor() : ISpeechEvent {
    companion object {
        private val instance = SpeechEvent()

        @JvmStatic
        fun getInstance(): ISpeechEvent = instance
    }
}
