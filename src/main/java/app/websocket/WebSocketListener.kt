/*
 * Callbacks for a WebSocket's open, text and byte messages, close and failure; only onClosing has
 * an empty default, so subclasses must implement the rest.
 */
package app.websocket

import bytes.ByteString

abstract class WebSocketListener {
    open fun onClosing(webSocket: WebSocket, code: Int, reason: String) {}

    abstract fun onClosed(webSocket: WebSocket, code: Int, reason: String)

    abstract fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?)

    abstract fun onMessage(webSocket: WebSocket, text: String)

    abstract fun onMessage(webSocket: WebSocket, bytes: ByteString)

    abstract fun onOpen(webSocket: WebSocket, response: Response)
}
