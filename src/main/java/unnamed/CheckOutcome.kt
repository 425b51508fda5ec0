/*
 * What a check that runs before a mini app opens (EntranceCheckBase) knows when it returns: the
 * result comes later through its callback (WAITING), or it has already gone there (DONE).
 */
package unnamed

enum class CheckOutcome {
    WAITING,
    DONE,
}
