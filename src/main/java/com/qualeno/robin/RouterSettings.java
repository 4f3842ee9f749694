/*
 * Static checks that RouterManager.open applies to a parsed URL. accepts decides whether a URL may
 * be dispatched at all: one without a scheme always, one with a scheme only if the settings list
 * it, ignoring case. trusts decides whether route matching and the handler chain may see the URL.
 */
package com.qualeno.robin;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * Which URLs the router takes: those of an accepted scheme, and paths with no scheme (with no settings only
 * such paths). A trusted host (or one of its subdomains) is matched against the app's own routes; a link of
 * any other host goes to the uri handlers alone.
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
        return settings != null && contains(settings.getSchemes(), scheme);
    }

    static boolean trusts(Settings settings, Uri uri) {
        String host = uri.getHost();
        // No settings, no scheme or no host all count as passing, e.g. /circles/12, or any URL
        // while settings are unset.
        if (settings == null || TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(host)) return true;
        host = host.toLowerCase(Locale.ROOT);
        List<String> trustedHosts = settings.getTrustedHosts();
        if (trustedHosts == null) return false;
        for (String trusted : trustedHosts) {
            trusted = trusted.toLowerCase(Locale.ROOT);
            // The added dot lets a subdomain of a listed host match, while a host that merely ends
            // in the same letters does not.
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
