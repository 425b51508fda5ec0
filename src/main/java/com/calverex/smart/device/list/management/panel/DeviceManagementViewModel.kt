/*
 * The panel device management page's logic. Each PanelAction runs one request through
 * PanelDeviceRepository: it first announces the request on loadIntentFlow (the page shows its
 * loading dialog), then publishes the room's list again on uiState. Saving the order with
 * isCallback reports SaveSuccess instead, and the page closes. A failed request publishes the
 * list it had and reports Failure.
 */
package com.calverex.smart.device.list.management.panel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import unnamed.CodedException
import unnamed.PanelDeviceRepository

class DeviceManagementViewModel(
    private val repository: PanelDeviceRepository = PanelDeviceRepository(),
) : ViewModel() {
    /** Replays the last list only: nothing is published before the first load answers. */
    private val state = MutableSharedFlow<PanelUiState>(replay = 1)
    val uiState: SharedFlow<PanelUiState> = state

    private val loadIntents = MutableSharedFlow<PanelAction>(extraBufferCapacity = 8)
    val loadIntentFlow: SharedFlow<PanelAction> = loadIntents

    private val effects = MutableSharedFlow<UiEffect>(extraBufferCapacity = 8)
    val uiEffect: SharedFlow<UiEffect> = effects

    /** The room whose panel devices are shown; set by LoadList, read by every reload. */
    private var roomId = -1L

    fun dispatch(action: PanelAction) {
        viewModelScope.launch {
            loadIntents.emit(action)
            try {
                run(action)
            } catch (e: CodedException) {
                L.e(TAG, "${action.javaClass.simpleName} failed: ${e.errorCode} ${e.errorMessage}")
                state.emit(PanelUiState(state.replayCache.lastOrNull()?.items.orEmpty()))
                effects.emit(UiEffect.Failure(e.errorCode, e.errorMessage))
            }
        }
    }

    private suspend fun run(action: PanelAction) {
        val gid = action.groupId
        when (action) {
            is PanelAction.LoadList -> {
                roomId = action.roomId
                reload(gid)
            }
            is PanelAction.SortItems -> {
                repository.updatePanelDevices(
                    gid,
                    action.items.mapIndexed { index, item ->
                        mapOf("panelDeviceId" to item.panelDeviceId, "sortOrder" to index)
                    },
                )
                if (action.isCallback) effects.emit(UiEffect.SaveSuccess) else reload(gid)
            }
            is PanelAction.Delete -> {
                repository.deletePanelDevices(gid, action.items.map { it.panelDeviceId })
                reload(gid)
            }
            is PanelAction.AddToHome -> {
                repository.addHomeCards(gid, action.items)
                state.emit(PanelUiState(state.replayCache.lastOrNull()?.items.orEmpty()))
            }
            is PanelAction.AddToRoom -> {
                repository.updatePanelDevices(
                    gid,
                    action.items.map { item ->
                        mapOf("panelDeviceId" to item.panelDeviceId, "roomId" to (action.roomId?.toString() ?: ""))
                    },
                )
                reload(gid)
            }
        }
    }

    private suspend fun reload(gid: Long) {
        state.emit(PanelUiState(repository.fetchPanelDevices(gid, roomId)))
    }

    private companion object {
        const val TAG = "DeviceManagementViewModel"
    }
}
