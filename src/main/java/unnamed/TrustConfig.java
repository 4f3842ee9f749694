/*
 * Global static settings for certificate pinning. init keeps an application Context, and
 * addTrustedHost builds up the list of pinned hosts. putPkey stores a key per host in TrustStore's
 * shared cache, and applyPinning asks SslTrustConfigurer to configure an OkHttp builder for URLs
 * that match. applyPinning reads the host list each time it is called, so hosts take effect only
 * for builders configured after they are added.
 */
package unnamed;

import android.content.Context;

import com.zalnera.trust.pkey.TrustStore;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A wrapper for certification pinning and trust-store.
 */
public class TrustConfig {

    public static boolean enabled = true;

    public static Context appContext;

    public static String tag = "";

    static List<String> trustedHosts = new ArrayList<>();

    static Map<String, String> pkeyMap = new ConcurrentHashMap<>();

    public static void init(Context context) {
        appContext = context;
    }

    public static void applyPinning(String url, okhttp3.Prn.Aux builder) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        // The match is a substring test against the whole URL, and the builder is configured at
        // most once, even when several hosts match.
        for(String host: trustedHosts) {
            if(url.contains(host)) {
                SslTrustConfigurer.Companion.configure(url, builder);
                break;
            }
        }
    }

    public static void putPkey(String host, String pkey) {
        TrustStore.INSTANCE.getCache().put(host, pkey);
    }

    public static void addTrustedHost(String host) {
        trustedHosts.add(host);
    }


}
