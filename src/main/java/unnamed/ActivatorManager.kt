/*
 * Logs what the user does with the leave dialog of the activation screen and with the Wi-Fi guide
 * sheet, per pairing flow type.
 */
package unnamed

class ActivatorManager private constructor() {
    fun onExitDialogShow(configType: Int) {
        Logger6.info("exit dialog shown, configType=$configType")
    }

    fun onExitConfirm(configType: Int) {
        Logger6.info("exit confirmed, configType=$configType")
    }

    fun onDialogClosed(linkMode: Int) {
        Logger6.info("wifi guide closed, linkMode=$linkMode")
    }

    fun onConnectRequested(linkMode: Int) {
        Logger6.info("wifi guide connect, linkMode=$linkMode")
    }

    companion object {
        private val instance = ActivatorManager()

        @JvmStatic
        fun getInstance(): ActivatorManager = instance
    }
}
