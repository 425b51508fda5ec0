/*
 * The outcome of running a scene's actions: a status and an optional message.
 */
package unnamed

class ActionResult(val status: String, val message: String?)
