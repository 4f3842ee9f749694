/*
 * Static entry point over the networking classes. init creates the RequestDispatcher and
 * ImageLoader singletons, and each new... method returns a fresh request builder for a URL. The
 * other methods forward cancellation, connection settings and logging to RequestDispatcher,
 * RequestExecutor, NetworkLogger, Aux and auX. The image methods act on the shared ImageLoader
 * cache.
 */
package unnamed;

import android.content.Context;

import com.meizu.cloud.pushsdk.networking.common.Aux;
import com.meizu.cloud.pushsdk.networking.common.ConnectionQuality;
import com.meizu.cloud.pushsdk.networking.common.aUx;
import com.meizu.cloud.pushsdk.networking.common.auX;

public class NetworkFacade {

    /**
     * The private constructor keeps the class as a holder of static methods only.
     */
    private NetworkFacade() {};

    /*
     ***************************************************************
     * Initialization
     **************************************************************
     */

    public static void init(Context context) {
        RequestDispatcher.initialize();
        ImageLoader.initialize();
    }

    public static void registerSticky(Object object) {
        // registerSticky and unsubscribe both cancel by using the given object as the tag; they
        // differ only in the flag passed to cancelByTag.
        RequestDispatcher.getInstance().cancelByTag(object, true);
    }

    public static void unsubscribe(Object object) {
        RequestDispatcher.getInstance().cancelByTag(object, false);
    }

    public static void unsubscribeAll() {
        RequestDispatcher.getInstance().cancelAll(false);
    }

    /*
     **************************************************************
     * Request Factory
     **************************************************************
     */

    public static void initNetworking() {
        Aux.b();
    }

    /**
     * In order: stops the executor, empties the image cache, then calls auX.d().c() and auX.e().
     */
    public static void shutdown() {
        RequestExecutor.shutdown();
        clearImageCache();
        auX.d().c();
        auX.e();
    }

    public static aUx.Con newGet(String url) {
        return new aUx.Con(url);
    }

    /**
     * Each call returns a new builder; ImageLoader.createRequest builds its image requests from
     * this one.
     */
    public static aUx.COn newGetRequest(String url) {
        return new aUx.COn<>(url);
    }

    public static aUx.CoN newHeadRequest(String url) {
        return new aUx.CoN<>(url);
    }

    public static aUx.cOn newMultipart(String url, String method, String version) {
        return new aUx.cOn<>(url, method, version);
    }

    public static aUx.coN newPostRequest(String url) {
        return new aUx.coN(url);
    }

    public static aUx.cON newPutRequest(String url) {
       return new aUx.cON(url);
    }

    public static aUx.CON newDeleteRequest(String url) {
        return new aUx.CON<>(url);
    }

    public static aUx.nul newUploadRequest(String url) {
        return new aUx.nul(url);
    }

    /*
    **************************************************************
    * Connection helper methods
    **************************************************************
     */

    public static void setDownloadDir(String absolutePath) {
        // Aux.b(), which initNetworking also calls, runs before the directory is passed to Aux.d.
        Aux.b();
        Aux.d(absolutePath);
    }

    public static void cancelAll() {
        auX.d().c();
    }

    public static void setInterceptor(final ConnectionQualityListener interceptor) {
        auX.d().a(interceptor);
    }

    public static void setRequestListener(RequestEvents.Listener listener) {
        //do nothing
    }


    public static ConnectionQuality getConnectionQuality() {
        return auX.d().b();
    }

    public static int getMaxConnections() {
        return auX.d().a();
    }

    public static void setup() {
        Aux.a();
    }


    /*
     **************************************************************
     * Image handling
     **************************************************************
     */
    public static void setLogTag(String tag) {
        NetworkLogger.setTag(tag);
    }

    public static void setCacheEnabled() {
        RequestDispatcher.getInstance().cancelAll(true);
    }

    public static void removeCachedImage(String url) {
        ImageLoader.ImageCache cache = ImageLoader.getInstance().getCache();
        // Returns without doing anything when there is no cache or no URL; otherwise removes the
        // entry stored under the given string.
        if(cache == null || url == null) {
            return;
        }
        cache.remove(url);
    }

    public static void clearImageCache() {
        // Empties every cached bitmap; shutdown also calls this.
        ImageLoader.ImageCache cache = ImageLoader.getInstance().getCache();
        if(cache == null) {
            return;
        }
        cache.clear();
    }

}
