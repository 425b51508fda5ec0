/*
 * Base of the screens' MVI view models: a state flow (starting at createInitialState), a stream of
 * one-off effects, and actions handed to handleAction through dispatch. requestDataWithFlow runs a
 * suspending request in viewModelScope, with loading raised while it runs, and hands a success's
 * data to onSuccess and a failure's code and message to onFailure.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class MviViewModel<S, E, A> : ViewModel() {
    private val state = MutableStateFlow(this.createInitialState())
    private val effects = Channel<E>(Channel.BUFFERED)
    private val loadingState = MutableStateFlow(false)

    val uiState: StateFlow<S> = state.asStateFlow()

    /** True while a request started with showLoading runs. */
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()

    protected abstract fun createInitialState(): S

    protected abstract fun handleAction(action: A)

    fun dispatch(action: A) = handleAction(action)

    /** Each effect goes to one collector, once. */
    fun uiEffects(): Flow<E> = effects.receiveAsFlow()

    protected fun changeState(reduce: S.() -> S) {
        state.value = state.value.reduce()
    }

    protected fun sendEffect(effect: E) {
        viewModelScope.launch { effects.send(effect) }
    }

    protected fun <T> requestDataWithFlow(
        showLoading: Boolean,
        request: suspend () -> BusinessResult<T>,
        onSuccess: (T) -> Unit,
        onFailure: (code: String?, msg: String?) -> Unit,
    ) {
        viewModelScope.launch {
            if (showLoading) loadingState.value = true
            val result = try {
                request()
            } finally {
                if (showLoading) loadingState.value = false
            }
            val data = result.data
            if (result.status == ResultStatus.Success && data != null) onSuccess(data)
            else onFailure(result.errorCode, result.errorMsg)
        }
    }
}
