/*
 * An error reported by the page render engine: its numeric code and message.
 */
package unnamed

class EngineError(val code: Int, val message: String)
