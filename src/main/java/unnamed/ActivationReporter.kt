/*
 * Logs each activation step of a device for the pairing statistics: its uniqueId, the device id it
 * got (if any), the step, whether it is plug-and-play, and whether the step succeeded.
 */
package unnamed

object ActivationReporter {
    fun report(uniqueId: String?, devId: String?, step: Int, plugPlay: Boolean, success: Boolean) {
        Logger6.info("activation step=$step uniqueId=$uniqueId devId=$devId plugPlay=$plugPlay success=$success")
    }
}
