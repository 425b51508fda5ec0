/*
 * Open exception type whose only state is the optional message.
 */
package unnamed

open class SceneException(name: String?): Exception(name)
