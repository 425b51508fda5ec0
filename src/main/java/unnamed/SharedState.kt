/*
 * State that the app's parts share through one process-wide instance (SharedInstance); nothing in
 * the tree names its members.
 */
package unnamed

open class SharedState
