/*
 * An X509TrustManager that checks server chains with a delegate built from the given KeyStore. On
 * the first failure it rebuilds the delegate from a certificate cached for baseUrl in
 * TrustSslCache and checks the chain again. The delegate and the retried flag are shared state;
 * initTrustManager replaces the delegate. Client checks go straight to the delegate.
 */
package unnamed

import com.zalnera.trust.pkey.TrustSslCache
import java.io.InputStream
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * With a null keyStore the delegate stays null, so the first server check always takes the
 * cached-certificate path.
 */
class CertPinningTrustManager @Throws(NoSuchAlgorithmException::class, KeyStoreException::class) constructor(keyStore: KeyStore?, burl:String ="") : X509TrustManager {
    var delegate: X509TrustManager? = null

    // 是否重试了一次加载本地证书
    var retried = false

    // 证书主要通过url去进行匹配，所以需要传递url与证书进行匹配
    var baseUrl: String = burl

    init {
        if (keyStore != null) {
            initTrustManager(keyStore)
        }
    }

    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        delegate?.checkClientTrusted(chain, authType)
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        // A null delegate is turned into a CertificateException, so it takes the same fallback as
        // a rejected chain.
        try {
            delegate?.checkServerTrusted(chain, authType)
                    ?: throw CertificateException("trustManager is null")
        } catch (e: Exception) {
            if (TrustConfig.enabled) {
                e.message
            }

            // retried is never reset, so after one fallback every later failure on this instance
            // is rethrown at once.
            if (retried) {
                throw e
            }

            retried = true

            val certString = TrustSslCache.loadTrustValue(baseUrl)
            var cert: InputStream? = null
            if (certString != null) {
                cert = certString.toInputStream()
            }


            // 本地无证书
            if (cert == null) {
                // When nothing is cached for baseUrl, the original error is thrown.
                throw e
            }

            val enabled = TrustConfig.enabled

            try {
                // 生成本地证书的truststore
                val trustStore = parseCertificate(cert).toKeyStore()

                initTrustManager(trustStore)

                // From here on, the delegate built from the cached certificate also serves later
                // checks.
                delegate?.checkServerTrusted(chain, authType)
            } catch (e2: Exception) {
                e2.printStackTrace()
                // A failure while parsing the cached certificate, or in the second check, rethrows
                // the first exception e, not e2.
                throw e
            }

        }

    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return emptyArray()
    }

    private fun initTrustManager(trustStore: KeyStore) {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(trustStore)

        val trustManagers = factory.trustManagers

        if (trustManagers.isEmpty()) {
            // If none of the managers is an X509TrustManager, findX509TrustManager sets the
            // delegate to null, and later server checks fail through the null path.
            throw NoSuchAlgorithmException("no trust manager found")
        }

        delegate = findX509TrustManager(trustManagers)
    }

    fun findX509TrustManager(trustManagers: Array<TrustManager>): X509TrustManager? {
        return trustManagers.find { it is X509TrustManager } as? X509TrustManager
    }


}
