/*
 * Closed set of screen states: empty and loading, both singletons, so a when over them can be
 * exhaustive.
 */
package unnamed

sealed class SealedState {
    object EmptyState : SealedState()
    object LoadingState : SealedState()
}
