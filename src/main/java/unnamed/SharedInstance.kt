/*
 * A single process-wide instance of SharedState, so every user reads and writes the same state.
 */
package unnamed

object SharedInstance : SharedState()
