package com.qualeno.robin;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * Which URLs the router hands to its handlers: those of an accepted scheme on a trusted host (or one of its
 * subdomains), and paths with no scheme. With no settings only such paths pass.
 */
public final class RouterSettings {

    public interface Settings {
        List<String> getSchemes();

        List<String> getTrustedHosts();
    }

    private RouterSettings() {
    }

    static boolean accepts(Settings settings, Uri uri) {
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) return true;
        if (settings == null || !contains(settings.getSchemes(), scheme)) return false;
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) return true;
        host = host.toLowerCase(Locale.ROOT);
        List<String> trustedHosts = settings.getTrustedHosts();
        if (trustedHosts == null) return false;
        for (String trusted : trustedHosts) {
            trusted = trusted.toLowerCase(Locale.ROOT);
            if (host.equals(trusted) || host.endsWith("." + trusted)) return true;
        }
        return false;
    }

    private static boolean contains(List<String> values, String value) {
        if (values == null) return false;
        for (String v : values) {
            if (v.equalsIgnoreCase(value)) return true;
        }
        return false;
    }
}
