/*
 * Describes a platform-specific TLS strategy for sockets: checking support, configuring a socket
 * with a hostname and protocol list, reading back a selected protocol name, and optionally getting
 * a trust manager, which by default is unavailable.
 */
package tls

import okhttp3.Protocol
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

interface TlsPlatform {
    fun isSupported(sslSocket: SSLSocket): Boolean
    fun supportsTlsExtensions(): Boolean
    fun selectProtocol(sslSocket: SSLSocket): String?
    fun trustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? {
        return null
    }

    fun supportsTrustManager(sslSocketFactory: SSLSocketFactory): Boolean {
        return false
    }

    fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
}
