/*
 * The dashboard home page's view model. Its arguments (the route's homeId and cardId) come through
 * the saved state. loadCompositeHomeBoard asks the cloud for the card's boards: boards make the
 * state Loaded, none makes it Idle, and a failure makes it Idle with a toast of the message.
 */
package com.calverex.smart.datadashboard.fragment

import androidx.lifecycle.SavedStateHandle
import com.calverex.smart.home.adv.logHomeDashBoard
import unnamed.HomeUiState
import unnamed.MviViewModel
import unnamed.UiEffect

class DashBoardViewModel(savedStateHandle: SavedStateHandle) : MviViewModel<HomeUiState, UiEffect, Nothing>() {
    private val homeId: Long = savedStateHandle["homeId"] ?: 0L
    private val cardId: Long = savedStateHandle["cardId"] ?: 0L
    private val model = MDevDashBoardModel()

    override fun createInitialState(): HomeUiState = HomeUiState.Idle

    override fun handleAction(action: Nothing) = Unit

    fun loadCompositeHomeBoard() {
        logHomeDashBoard("loadCompositeHomeBoard home $homeId card $cardId")
        requestDataWithFlow(
            showLoading = true,
            request = { model.fetchCompositeHomeBoard(homeId, cardId) },
            onSuccess = { boards -> changeState { if (boards.isEmpty()) HomeUiState.Idle else HomeUiState.Loaded(boards) } },
            onFailure = { _, msg ->
                changeState { HomeUiState.Idle }
                msg?.let { sendEffect(UiEffect.ShowToast(it)) }
            },
        )
    }
}
