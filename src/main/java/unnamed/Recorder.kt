/*
 * Times one page's load in steps: record marks a step (start: the first step of a new load),
 * stop ends the load; a busy recorder lets the next one in RecorderManager take the calls.
 */
package unnamed

interface Recorder {
    fun isBusy(): Boolean

    fun record(start: Boolean, name: String, cache: Boolean)

    fun stop()
}
