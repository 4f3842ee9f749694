/*
 * A subclass implements getCount, getItem and refresh. initData and reload run refresh by default,
 * and loadMore does nothing by default. Requests added with addDisposable are cancelled together
 * by release.
 */
package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The data behind a MultiRecyclerHelper list: its items (getCount/getItem) and how they load
 * (initData first, refresh on pull, loadMore at the end of the list). When the items change it
 * tells the helper (notifyChanged, or the listener's onCursor/onError for paged data).
 */
public abstract class DataAdapter<D> {

    public interface Listener {
        void onChanged();

        /** A page arrived; an empty cursor means it was the last one. */
        void onCursor(String nextCursor);

        void onError();
    }

    /**
     * A listener that does nothing stands in when none is set, so notifyChanged and subclasses can
     * call listener without a null check.
     */
    private static final Listener NONE = new Listener() {
        @Override
        public void onChanged() {
        }

        @Override
        public void onCursor(String nextCursor) {
        }

        @Override
        public void onError() {
        }
    };

    protected Listener listener = NONE;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public abstract int getCount();

    public abstract D getItem(int position);

    public abstract void refresh();

    /** The first load. */
    public void initData() {
        refresh();
    }

    public void loadMore() {
    }

    public void reload() {
        refresh();
    }

    /** Called when the list goes away. */
    public void release() {
        // clear disposes every request but, unlike dispose, leaves the container usable, so the
        // data can load again after release.
        disposables.clear();
    }

    public void setListener(Listener listener) {
        this.listener = listener == null ? NONE : listener;
    }

    protected void notifyChanged() {
        listener.onChanged();
    }

    /** A request of this data, disposed by dispose(). */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
