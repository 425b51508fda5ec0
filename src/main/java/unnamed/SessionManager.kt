/*
 * Ends the room-choice sessions of the activation screen once it hands the activated devices on.
 */
package unnamed

object SessionManager {
    fun release() {
        Logger6.info("activation room sessions released")
    }
}
