/*
 * Immutable value pairing a target with a type string and string payload; equality compares all
 * three fields.
 */
package gzl.core.message

data class Message(
    val target: MessageTarget,
    val type: String,
    val data: String
)
