/*
 * The lasting state of the dashboard screens: Idle until something loads, Loaded with the cards
 * shown (data point cards on the chooser, board cards on the dashboard home), Filtered with the
 * items a chooser list shows.
 */
package unnamed

sealed class HomeUiState {
    object Idle : HomeUiState()

    data class Loaded(val cards: List<Any>) : HomeUiState()

    data class Filtered(val items: List<Any>) : HomeUiState()
}
