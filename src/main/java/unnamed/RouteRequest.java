/*
 * Collects a URL and a Bundle of extras through chained calls that each return the same request,
 * then hands itself to Router.open when navigated. withString, with and extras are plain aliases,
 * and open and go are too. Every value lands in the one extras Bundle, so a later put under the
 * same key replaces an earlier one.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import com.qualeno.robin.Router;

/**
 * A URL to open with the extras to hand to the page it opens; built by Router.build(url).
 */
public class RouteRequest {

    private final String url;
    /**
     * Created empty with the request and handed out as is by getExtras, so changes made to the
     * returned Bundle stay part of the request.
     */
    private final Bundle extras = new Bundle();

    public RouteRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Bundle getExtras() {
        return extras;
    }

    public RouteRequest withParam(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public RouteRequest withString(String key, String value) {
        return withParam(key, value);
    }

    public RouteRequest with(String key, String value) {
        return withParam(key, value);
    }

    public RouteRequest withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public RouteRequest withExtras(Bundle bundle) {
        // A null bundle is skipped; keys already set are overwritten by the bundle's values.
        if (bundle != null) extras.putAll(bundle);
        return this;
    }

    public RouteRequest extras(Bundle bundle) {
        return withExtras(bundle);
    }

    /** Opens the request; false when nothing handled it. */
    public boolean navigate() {
        return Router.open(this);
    }

    public boolean open() {
        return navigate();
    }

    public boolean go() {
        return navigate();
    }
}
