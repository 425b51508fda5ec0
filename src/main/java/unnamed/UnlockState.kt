/*
 * The steps of an unlock from a door-bell call, as the call screen shows them: the countdown, the
 * request sent or failed, the lock busy, the lock's progress code and the final result.
 */
package unnamed

sealed class UnlockState {
    object CountdownStarted : UnlockState()
    object CountdownFinished : UnlockState()
    object Busy : UnlockState()
    object UnlockSent : UnlockState()
    object Failed : UnlockState()
    data class StatusCode(val code: Int) : UnlockState()
    data class Result(val success: Boolean) : UnlockState()
}
