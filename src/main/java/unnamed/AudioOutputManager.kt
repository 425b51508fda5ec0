/* Where the phone plays audio now: a connected Bluetooth output, else the speaker. */
package unnamed

import com.calverex.smart.earphone.enhance.api.bean.AudioOutputType

object AudioOutputManager {
    fun getOutputType(): AudioOutputType =
        if (AudioSourceObserver.hasBluetoothOutputDevice()) AudioOutputType.BLUETOOTH else AudioOutputType.SPEAKER
}
