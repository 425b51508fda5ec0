/*
 * Logs what the user does with the leave dialog of the activation screen, per pairing flow type.
 */
package unnamed

class ActivatorManager private constructor() {
    fun onExitDialogShow(configType: Int) {
        Logger6.info("exit dialog shown, configType=$configType")
    }

    fun onExitConfirm(configType: Int) {
        Logger6.info("exit confirmed, configType=$configType")
    }

    companion object {
        private val instance = ActivatorManager()

        @JvmStatic
        fun getInstance(): ActivatorManager = instance
    }
}
