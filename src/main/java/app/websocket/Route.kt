package app.websocket

import java.net.InetSocketAddress
import java.net.Proxy

/** A specific route a connection may use.  */
class Route(val address: Address, val proxy: Proxy, val socketAddress: InetSocketAddress) {

    /**
     * Returns true if this route tunnels HTTPS through an HTTP proxy.
     */
    fun requiresTunnel(): Boolean {
        // Only an HTTPS address through an HTTP proxy needs a tunnel; SOCKS and direct routes
        // never do.
        return address.sslSocketFactory() != null && proxy.type() == Proxy.Type.HTTP
    }

    /**
     * Routes are equal only when address, proxy and socket address all match.
     */
    override fun equals(other: Any?): Boolean {
        return other is Route &&
                other.address == address &&
                other.proxy == proxy &&
                other.socketAddress == socketAddress
    }

    /**
     * Hashes the same three fields as equals, so equal routes hash alike.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + address.hashCode()
        result = 31 * result + proxy.hashCode()
        result = 31 * result + socketAddress.hashCode()
        return result
    }

    override fun toString(): String {
        return "Route{$socketAddress}"
    }
}
