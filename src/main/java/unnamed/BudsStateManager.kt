/* Whether the earbuds are online: a Bluetooth audio output is connected to the phone. */
package unnamed

object BudsStateManager {
    fun isBudsOnline(): Boolean = AudioSourceObserver.hasBluetoothOutputDevice()
}
