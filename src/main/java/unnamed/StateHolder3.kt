/*
 * Keeps one load state that only subclasses can change, through protected setters for idle, error
 * and refresh; other code can only read it.
 */
package unnamed

import androidx.annotation.CallSuper

abstract class StateHolder3 protected constructor(initialState: LoadState) {
    var state: LoadState
        private set

    init {
        state = initialState
    }

    protected fun transitionTo(target: StateHolder3) {
        copyStateTo(target)
    }

    val isRefreshing: Boolean
        get() {
            val state = state
            // Only RefreshState(true) counts, so idle, error and RefreshState(false) all give
            // false.
            return state is RefreshState && state.refresh
        }

    abstract fun canLoad(): Boolean

    /**
     * Overrides must call super, or transitionTo stops passing the state on.
     */
    @CallSuper
    protected open fun copyStateTo(target: StateHolder3) {
        target.state = state
    }

    protected fun setIdle() {
        state = IdleState
    }

    protected fun setError(exception: Exception?) {
        state = ErrorState(
            exception
        )
    }

    protected fun setRefreshState(refresh: Boolean) {
        state = RefreshState(
            refresh
        )
    }
}
