/*
 * The states a launcher of an earphone's feature can be in.
 */
package unnamed

enum class LauncherState
