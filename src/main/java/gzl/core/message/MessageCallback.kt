/*
 * Receives the reply to a message sent on a MessageChannel.
 */
package gzl.core.message

fun interface MessageCallback {
    fun onResponse(response: MessageResponse)
}
