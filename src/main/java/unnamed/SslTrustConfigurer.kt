/*
 * Configures OkHttp builders to use a TLS socket factory whose only trust manager comes from
 * CertificateHelper. That manager is built from an X.509 certificate read from the value
 * TrustSslCache holds for the host, or from null when no value is cached. Configurers are kept per
 * host in a shared map. The first call builds the factory and trust manager, and later calls reuse
 * them once both are set. If no trust manager is produced, the builder is left unchanged and the
 * next call tries again.
 */
package unnamed

import com.zalnera.trust.pkey.TrustSslCache
import okhttp3.OkHttpClient
import java.io.IOException
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * ssl certificate trust manager config and builder
 *
 */
class SslTrustConfigurer(val burl: String) {
    /**
     * Both fields stay null until initTrust gets a trust manager; addSslTrust reuses them only
     * when both are non-null.
     */
    var sslSocketFactory: SSLSocketFactory? = null
    var trustManager: X509TrustManager? = null

    /**
     * get ssl socket factory and trust manager
     */
    @Synchronized
    private fun initTrust(builder: OkHttpClient.Builder) {
        val certValue = TrustSslCache.getTrustValue(burl)
        // When nothing is cached there is no stream, so the certificate is null and
        // createTrustManager receives null.
        val inputStream = if (certValue != null) CertificateHelper.openStream(certValue) else null

        val certificate = if (inputStream != null) {
            val cf = CertificateFactory.getInstance("X.509")
            val certificate = cf.generateCertificate(inputStream)
            // A failure to close the stream is ignored because the certificate has already been
            // parsed.
            try {
                inputStream.close()
            } catch (e: IOException) {
            }
            certificate
        } else {
            null
        }
        trustManager = CertificateHelper.createTrustManager(certificate, burl)
        if (trustManager == null) {
            log("TrustManager is null")
            return
        }
        val sslContext = SSLContext.getInstance("TLS")
        // Only the one trust manager from CertificateHelper is passed, so it alone judges server
        // certificates for sockets from this context.
        sslContext.init(null, arrayOf(trustManager), SecureRandom())
        sslSocketFactory = sslContext.socketFactory
        builder.sslSocketFactory(sslSocketFactory, trustManager)
    }

    private fun log(msg: String) {
        // only the debug flag is read; nothing is written
        val debug = TrustConfig.debug
    }

    /**
     * add ssl socket factory and trust managers
     */
    fun addSslTrust(builder: OkHttpClient.Builder) {
        if (trustManager != null && sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory, trustManager)
            return
        }
        initTrust(builder)
    }

    companion object {
        /**
         * Holds one configurer per host string passed to the companion addSslTrust.
         */
        val instances: MutableMap<String, SslTrustConfigurer> = ConcurrentHashMap()

        /**
         * add trust to the builder, keeping one configurer per host
         */
        fun addSslTrust(host: String, builder: OkHttpClient.Builder) {
            // A stored configurer keeps its factory after a success, so later builders for the
            // same host skip loading the certificate.
            val instance = instances.get(host)
            if (instance != null) {
                instance.addSslTrust(builder)
            } else {
                // The new configurer is stored even when initTrust got no trust manager, so the
                // next call for this host runs initTrust again.
                instances[host] = SslTrustConfigurer(host).also { it.addSslTrust(builder) }
            }
        }
    }
}
