/*
 * Builds the CertPinningTrustManager used for TLS from an optional certificate plus burl. A given
 * certificate is placed in a new empty KeyStore of the platform default type, loaded and keyed
 * with TrustStore.keyChars. The other helpers parse an X.509 certificate from a stream, turn a
 * String into a UTF-8 stream for that parser, and pick the X509TrustManager from an array.
 */
package unnamed

import com.zalnera.trust.pkey.TrustStore
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okio.Buffer

fun createClientTrust(certificate: Certificate?, burl: String): CertPinningTrustManager {

    // With no certificate, the trust manager gets a null store.
    val store: KeyStore? = certificate?.let { toKeyStore(it) }

    return CertPinningTrustManager(store, burl)
}

fun toKeyStore(certificate: Certificate): KeyStore {

    val keyStore = newEmptyKeyStore()

    // The certificate is the only entry, under alias "0"; each call makes a new store, so earlier
    // entries are never overwritten.
    keyStore.setCertificateEntry(0.toString(), certificate)

    val keyManagerFactory = KeyManagerFactory
            .getInstance(KeyManagerFactory.getDefaultAlgorithm())

    keyManagerFactory.init(keyStore, TrustStore.keyChars)

    return keyStore
}

private fun newEmptyKeyStore(): KeyStore {

    var keyStore: KeyStore? = null

    try {

        keyStore = KeyStore.getInstance(KeyStore.getDefaultType())

        // Loading from a null stream sets up an empty store; the store must be loaded before
        // entries can be added.
        keyStore!!.load(null, TrustStore.keyChars)

    } catch (e: IOException) {
        // An IOException becomes an AssertionError; other KeyStore exceptions pass through to the
        // caller.
        throw AssertionError(e)
    }

    return keyStore!!
}

/**
 * Throws CertificateException if the stream does not hold a valid X.509 certificate.
 */
fun parseCertificate(inputStream: InputStream): Certificate =
        CertificateFactory.getInstance("X.509").generateCertificate(inputStream)

fun String.toInputStream(): InputStream = Buffer()
        .writeUtf8(this)
        .inputStream()

/**
 * Returns the first X509TrustManager in array order, or null when there is none or the array is
 * empty.
 */
fun findX509TrustManager(trustManagers: Array<TrustManager>): X509TrustManager? {

    trustManagers.forEach {

        if (it is X509TrustManager)
            return it
    }

    return null
}
