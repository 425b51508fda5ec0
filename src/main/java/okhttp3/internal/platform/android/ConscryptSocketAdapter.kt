/*
 * Drives Conscrypt-backed TLS sockets through Conscrypt's static helpers: it reports the
 * negotiated ALPN protocol, enables session tickets and sets ALPN names. Every call checks
 * matchesSocket first, so other sockets get null or no change.
 */
package okhttp3.internal.platform.android

import javax.net.ssl.SSLSocket

import org.conscrypt.Conscrypt

import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.Protocol

internal class ConscryptSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
        if (matchesSocket(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        if (matchesSocket(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            val names = Platform.alpnProtocolNames(protocols).toTypedArray()
            Conscrypt.setApplicationProtocols(sslSocket, names)
        }
    }

    override fun isSupported(): Boolean = ConscryptPlatform.isSupported

    companion object {
        val factory: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            // The && short-circuits, so isConscrypt is only called once ConscryptSupport reports
            // support.
            override fun matchesSocket(sslSocket: SSLSocket) =
                ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)

            // A fresh adapter per socket; it holds no per-socket state.
            override fun create(sslSocket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
        }
    }
}
