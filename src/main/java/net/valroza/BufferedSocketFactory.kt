/*
 * Supplies plain java.net sockets whose send buffer is set to 16 KiB, for code that takes a
 * javax.net SocketFactory. Each createSocket overload builds the socket with the matching Socket
 * constructor, then sets sendBufferSize. The overloads that take a host connect inside the
 * constructor, so for them the size is applied after connecting. Creating the factory logs the
 * platform's default send buffer size next to the new value.
 */
package net.valroza

import android.util.Log
import java.net.InetAddress
import java.net.Socket
import java.net.SocketException
import javax.net.SocketFactory

/**
 * Creates normal Java SE sockets, but also sets the transmit buffer size.
 */
class BufferedSocketFactory : SocketFactory() {
    /**
     * 16 * 1024 = 16384 bytes; Socket.setSendBufferSize treats it as a hint, so the system may
     * apply a different size.
     */
    val sendBufferSize: Int = 16 * 1024

    /**
     * sendBufferSize is declared above this block, so it is set before the log reads it. A
     * throwaway unconnected socket is opened only to read the default size and is closed by use,
     * and a SocketException just skips the log line.
     */
    init {
        try {
            Socket().use { socket ->
                Log.w(
                    TAG, String.format(
                        "Changing SO_SNDBUF on new sockets from %d to %d.",
                        socket.sendBufferSize, sendBufferSize
                    )
                )
            }
        } catch (e: SocketException) {
            // Only used for logging, a failure here is ignored
        }
    }

    override fun createSocket(): Socket {
        val socket = Socket()
        socket.sendBufferSize = sendBufferSize
        return socket
    }

    override fun createSocket(host: String, port: Int): Socket {
        val socket = Socket(host, port)
        socket.sendBufferSize = sendBufferSize
        return socket
    }

    override fun createSocket(
        host: String, port: Int,
        clientHost: InetAddress, clientPort: Int
    ): Socket {
        val socket = Socket(host, port, clientHost, clientPort)
        socket.sendBufferSize = sendBufferSize
        return socket
    }

    override fun createSocket(
        host: InetAddress, port: Int
    ): Socket {
        val socket = Socket(host, port)
        socket.sendBufferSize = sendBufferSize
        return socket
    }

    override fun createSocket(
        address: InetAddress, port: Int,
        clientAddress: InetAddress, clientPort: Int
    ): Socket {
        val socket = Socket(address, port, clientAddress, clientPort)
        socket.sendBufferSize = sendBufferSize
        return socket
    }

    companion object {
        val TAG: String = BufferedSocketFactory::class.java.simpleName
    }
}
