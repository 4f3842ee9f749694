/*
 * Ties a presenter's lifetime to its view. Requests are registered through addDisposable or
 * addSubscription, and detach disposes them all and clears the view reference.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.IBaseNetView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters: holds the view until detach, and the requests it started, which detach
 * disposes so that no result reaches a closed screen.
 */
public class AbsPresenter<V extends IBaseNetView> {

    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public AbsPresenter(V view) {
        this.view = view;
    }

    /** The view, or null once detached. */
    public V getView() {
        return view;
    }

    public void addDisposable(Disposable disposable) {
        // A null disposable is ignored.
        if (disposable != null) disposables.add(disposable);
    }

    public void addSubscription(Disposable disposable) {
        addDisposable(disposable);
    }

    public void detach() {
        // clear disposes every registered request but leaves the container usable, so the
        // presenter can register requests again after detach.
        disposables.clear();
        // From here on getView returns null, so callbacks check it before use.
        view = null;
    }
}
