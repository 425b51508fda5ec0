/* Starts the recording that RecordController.prepareRestart kept, after a time-limit stop. */
package unnamed

object RecordRestarter {
    fun restart() {
        RecordController.restartPrepared()
    }
}
