/*
 * Supplies empty default handlers for the OkHttp WebSocket lifecycle, so subclasses override only
 * the events they need; text and binary messages arrive through separate overloads.
 */
package unnamed

import okhttp3.Response
import okhttp3.WebSocket
import okio.ByteString

abstract class BaseWebSocketListener {
    open fun onOpen(webSocket: WebSocket, response: Response) {}
    open fun onMessage(webSocket: WebSocket, text: String) {}
    open fun onMessage(webSocket: WebSocket, bytes: ByteString) {}
    open fun onClosing(webSocket: WebSocket, code: Int, reason: String) {}
    open fun onClosed(webSocket: WebSocket, code: Int, reason: String) {}
    open fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {}
}
