/*
 * A WebSocket that sends text or bytes and closes with a code; Factory opens one from an OkHttp
 * Request.
 */
package app.websocket

import bytes.ByteString
import okhttp3.Request

interface WebSocket {
    interface Factory {
        fun newWebSocket(request: Request, listener: WebSocketListener): WebSocket
    }

    fun send(text: String): Boolean

    fun sendBytes(bytes: ByteString): Boolean

    fun close(code: Int, reason: String?): Boolean

}
