/*
 * Drives a data-point chooser screen as an MVI view model: each DpChooserAction becomes a
 * repository call, and the result either replaces the HomeUiState or goes out as a one-off
 * UiEffect. Every action except Reset goes through requestDataWithFlow with showLoading set. Every
 * failure that carries a message becomes a ShowFailure effect. Successful edits, renames, DpBean
 * updates and deletes set isDpDataListUpdated, and onCleared reads that flag to decide whether to
 * call Refresher.refresh.
 */
package unnamed

import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.logHomeDashBoard

/**
 * Typed over HomeUiState for lasting screen state, UiEffect for one-shot events and
 * DpChooserAction for inputs; the state starts as Idle until an action replaces it.
 */
class DpChooserViewModel : MviViewModel<HomeUiState, UiEffect, DpChooserAction>() {
    /**
     * One repository instance serves every action, including the synchronous selectedCards() read
     * in Reset.
     */
    private val repository = DpCardRepository()
    /**
     * Looked up in ServiceLocator by the fully qualified class name; the nullable cast leaves the
     * field null when nothing is registered under that key.
     */
    private var deviceService: AbsDeviceService? =
        ServiceLocator.get(AbsDeviceService::class.java.name) as AbsDeviceService?
    private var wholeHouseService: AbsWholeHouseService? =
        ServiceLocator.get(AbsWholeHouseService::class.java.name) as AbsWholeHouseService?
    var firstId = -1L
    var secondId = -1L

    override fun createInitialState() = HomeUiState.Idle

    override fun handleAction(action: DpChooserAction) {
        // In every failure callback below, a null msg means no effect is sent at all, and a null
        // code is replaced by "0".
        when (action) {
            is DpChooserAction.LoadCards -> requestDataWithFlow(
                showLoading = true,
                request = { repository.fetchCards(action.id) },
                onSuccess = {
                    if (it.isEmpty()) sendEffect(UiEffect.ShowEmpty)
                    else changeState { HomeUiState.Loaded(it) }
                },
                onFailure = { code, msg ->
                    msg?.let {
                        // Example: code null with msg "timeout" sends ShowFailure("0", "timeout");
                        // code "500" with msg null sends nothing.
                        sendEffect(
                            UiEffect.ShowFailure(
                                code ?: "0",
                                it
                            )
                        )
                    }
                })

            is DpChooserAction.LoadItems -> requestDataWithFlow(
                showLoading = true,
                request = { repository.fetchItems(action.id) },
                onSuccess = { changeState { HomeUiState.Filtered(it) } },
                onFailure = { code, msg ->
                    msg?.let {
                        // LoadItems and SearchItems both end in HomeUiState.Filtered rather than
                        // Loaded, and neither checks for an empty list, so an empty result still
                        // becomes a Filtered state.
                        sendEffect(
                            UiEffect.ShowFailure(
                                code ?: "0",
                                it
                            )
                        )
                    }
                })

            is DpChooserAction.SearchItems -> requestDataWithFlow(
                showLoading = true,
                request = { repository.searchItems(action.id, action.conditions) },
                onSuccess = { changeState { HomeUiState.Filtered(it) } },
                onFailure = { code, msg ->
                    msg?.let {
                        sendEffect(
                            UiEffect.ShowFailure(
                                code ?: "0",
                                it
                            )
                        )
                    }
                })

            is DpChooserAction.SelectDp -> requestDataWithFlow(
                showLoading = true,
                request = { repository.fetchDpBean(action.first, action.second) },
                onSuccess = {
                    if (it.dpList.isEmpty()) sendEffect(UiEffect.ShowEmpty)
                    else sendEffect(UiEffect.ShowDpBean(it))
                },
                onFailure = { code, msg ->
                    msg?.let {
                        // SelectDp never changes the state: a DpBean with an empty dpList sends
                        // ShowEmpty, otherwise the bean itself travels in the ShowDpBean effect.
                        sendEffect(
                            UiEffect.ShowFailure(
                                code ?: "0",
                                it
                            )
                        )
                    }
                })

            is DpChooserAction.EditCards -> requestDataWithFlow(
                showLoading = true,
                request = { repository.editCards(action.id, action.cards) },
                onSuccess = {
                    logHomeDashBoard("AddDeviceChooseDpData " + isDpDataListUpdated + " ")
                    isDpDataListUpdated = true
                    sendEffect(UiEffect.ShowLoading)
                    changeState {
                        // EditCards logs the flag before setting it, so the first successful edit
                        // logs false; the state is then replaced with the list the repository
                        // returned.
                        HomeUiState.Loaded(it)
                    }
                },
                onFailure = { code, msg ->
                    msg?.let {
                        sendEffect(
                            UiEffect.ShowFailure(
                                code ?: "0",
                                it
                            )
                        )
                    }
                })

            is DpChooserAction.RenameCard -> requestDataWithFlow(
                showLoading = true,
                request = { repository.renameCard(action.id, action.name) },
                onSuccess = {
                    isDpDataListUpdated = true
                    logHomeDashBoard("EditDeviceChooseDpData " + isDpDataListUpdated + " ")
                    sendEffect(UiEffect.ShowEdited(action.id, action.name))
                    changeState {
                        // RenameCard sets the flag before logging, then sends ShowEdited with the
                        // id and name taken from the action, not from the response.
                        HomeUiState.Loaded(it)
                    }
                },
                onFailure = { code, msg ->
                    msg?.let {
                        sendEffect(
                            UiEffect.ShowFailure(
                                code ?: "0",
                                it
                            )
                        )
                    }
                })

            is DpChooserAction.UpdateDpBean -> requestDataWithFlow(
                showLoading = true,
                request = { repository.updateDpBean(action.id, action.bean) },
                onSuccess = {
                    isDpDataListUpdated = true
                    logHomeDashBoard("AddDeviceChooseDpData " + isDpDataListUpdated + " ")
                    sendEffect(UiEffect.ShowLoading)
                    changeState {
                        // Like EditCards, UpdateDpBean sends ShowLoading after success and then
                        // replaces the state with the returned list.
                        HomeUiState.Loaded(it)
                    }
                },
                onFailure = { code, msg ->
                    msg?.let {
                        sendEffect(
                            UiEffect.ShowFailure(
                                code ?: "0",
                                it
                            )
                        )
                    }
                })

            is DpChooserAction.DeleteCards -> requestDataWithFlow(
                showLoading = true,
                request = { repository.deleteCards(action.id) },
                onSuccess = {
                    isDpDataListUpdated = true
                    logHomeDashBoard("DeleteDeviceChooseDpData " + isDpDataListUpdated + " ")
                    sendEffect(UiEffect.ShowDeleted)
                    changeState {
                        // The list returned by deleteCards becomes the new Loaded state after
                        // ShowDeleted is sent.
                        HomeUiState.Loaded(it)
                    }
                },
                onFailure = { code, msg ->
                    msg?.let {
                        sendEffect(
                            UiEffect.ShowFailure(
                                code ?: "0",
                                it
                            )
                        )
                    }
                })

            is DpChooserAction.Reset -> {
                // Reset makes no request and passes no loading flag; it rebuilds the Loaded state
                // from the repository's current selectedCards().
                changeState { HomeUiState.Loaded(repository.selectedCards()) }
            }
        }
    }

    /**
     * Set to true only by the successful edit, rename, update and delete callbacks above and never
     * set back to false in this class, so once any change succeeds the flag stays true for the
     * rest of this view model's life.
     */
    var isDpDataListUpdated = false
        private set

    override fun onCleared() {
        super.onCleared()
        // The log records the same flag value that decides the refresh below; a view model that
        // only loaded, searched or selected triggers no refresh.
        logHomeDashBoard(" onCleared  isUpdateDpDataList:" + isDpDataListUpdated)
        // Request a refresh only when the dp data list was changed here
        if (isDpDataListUpdated) {
            Refresher.refresh(0L)
        }
    }
}
