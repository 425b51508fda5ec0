/*
 * The load state that StateHolder3 keeps: idle, failed with an exception, or refreshing (on or
 * off).
 */
package unnamed

sealed class LoadState

object IdleState : LoadState()

class ErrorState(val exception: Exception?) : LoadState()

class RefreshState(val refresh: Boolean) : LoadState()
