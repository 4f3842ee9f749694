package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

/**
 * <p> An implementation of {@link android.support.v7.widget.RecyclerView.OnScrollListener} that attempts to preload resources
 * for items that will appear on screen in the near future.</p>
 *
 * @see com.bumptech.glide.ListPreloader
 */
public final class PreloadScrollListener<T> extends RecyclerView.OnScrollListener {
    // Scroll events are forwarded to this delegate.
    private final ListPreloaderScrollListener delegate;

    /**
     * @param activity The {@link android.app.Activity} hosting the list.
     * @param provider A {@link com.bumptech.glide.ListPreloader.PreloadModelProvider} that provides the items to preload.
     * @param maxItems The maximum number of items that will try to be preloaded at once.
     */
    public PreloadScrollListener(Activity activity, com.bumptech.glide.ListPreloader.PreloadModelProvider<T> provider,
                                 com.bumptech.glide.ListPreloader.PreloadSizeProvider<T> preloadSizeProvider, int maxItems) {
        // Glide.with(activity) ties the preload requests to this activity's lifecycle, so they
        // pause and clear along with it.
        this(com.bumptech.glide.Glide.with(activity), provider, preloadSizeProvider, maxItems);
    }

    /**
     * @param fragmentActivity The {@link android.support.v4.app.FragmentActivity} hosting the list.
     * @param provider         A {@link com.bumptech.glide.ListPreloader.PreloadModelProvider} that provides the items to preload.
     * @param maxItems         The maximum number of items that will try to be preloaded at once.
     */
    public PreloadScrollListener(FragmentActivity fragmentActivity, com.bumptech.glide.ListPreloader.PreloadModelProvider<T> provider,
                                 com.bumptech.glide.ListPreloader.PreloadSizeProvider<T> preloadSizeProvider, int maxItems) {
        // The request manager follows the FragmentActivity's lifecycle rather than a single
        // fragment's.
        this(com.bumptech.glide.Glide.with(fragmentActivity), provider, preloadSizeProvider, maxItems);
    }

    /**
     * @param fragment A {@link android.app.Fragment} hosting the list.
     * @param provider A {@link com.bumptech.glide.ListPreloader.PreloadModelProvider} that provides the items to preload.
     * @param maxItems The maximum number of items that will try to be preloaded at once.
     */
    public PreloadScrollListener(Fragment fragment, com.bumptech.glide.ListPreloader.PreloadModelProvider<T> provider,
                                 com.bumptech.glide.ListPreloader.PreloadSizeProvider<T> preloadSizeProvider, int maxItems) {
        // Scoping to the framework Fragment lets preloads stop when that fragment is stopped or
        // destroyed.
        this(com.bumptech.glide.Glide.with(fragment), provider, preloadSizeProvider, maxItems);
    }

    /**
     * @param fragment A {@link android.support.v4.app.Fragment} hosting the list.
     * @param provider A {@link com.bumptech.glide.ListPreloader.PreloadModelProvider} that provides the items to preload.
     * @param maxItems The maximum number of items that will try to be preloaded at once.
     */
    public PreloadScrollListener(android.support.v4.app.Fragment fragment,
                                 com.bumptech.glide.ListPreloader.PreloadModelProvider<T> provider, com.bumptech.glide.ListPreloader.PreloadSizeProvider<T> preloadSizeProvider, int maxItems) {
        // Same as above for the support Fragment; every constructor funnels into the
        // RequestManager overload.
        this(com.bumptech.glide.Glide.with(fragment), provider, preloadSizeProvider, maxItems);
    }

    /**
     * @param uMRequestManager The {@link com.bumptech.glide.RequestManager} that will be used to load
     *                         the images.
     * @param provider         A {@link com.bumptech.glide.ListPreloader.PreloadModelProvider} that provides the items to preload.
     * @param maxItems         The maximum number of items that will try to be preloaded at once.
     */
    public PreloadScrollListener(com.bumptech.glide.RequestManager uMRequestManager, com.bumptech.glide.ListPreloader.PreloadModelProvider<T> provider,
                                 com.bumptech.glide.ListPreloader.PreloadSizeProvider<T> preloadSizeProvider, int maxItems) {
        // maxItems bounds how many upcoming positions are requested ahead of the visible range at
        // once.
        final com.bumptech.glide.ListPreloader<T> listPreloader = new com.bumptech.glide.ListPreloader<>(uMRequestManager, provider, preloadSizeProvider,
                maxItems);
        delegate = new ListPreloaderScrollListener(listPreloader);
    }

    /**
     * Only scroll deltas are forwarded; scroll state changes keep the default no-op behaviour.
     */
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        delegate.onScrolled(view, dx, dy);
    }

}
