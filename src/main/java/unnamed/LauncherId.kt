/*
 * The launchers of an earphone's features.
 */
package unnamed

enum class LauncherId
