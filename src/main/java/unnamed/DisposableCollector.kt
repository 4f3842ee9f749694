/*
 * Groups RxJava disposables under an owner key in one shared map, creating a CompositeDisposable
 * on a key's first collect; dispose(key) disposes and drops one group, and disposeAll disposes the
 * rest and empties the map.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.HashMap

/**
 * Keeps one CompositeDisposable per owner key until dispose or disposeAll releases it.
 */
object DisposableCollector {

    private var disposables: MutableMap<Any, CompositeDisposable> = HashMap()

    fun collect(any: Any, disposable: Disposable) {
        if (disposables.containsKey(any)) {
            disposables[any]?.let {
                // delete takes the disposable out without disposing it, so collecting the same one
                // twice leaves it in the group once and still active.
                it.delete(disposable)
                it.add(disposable)
            }
        } else {
            val composite = CompositeDisposable()
            composite.add(disposable)
            disposables.put(any, composite)
        }
    }

    fun dispose(any: Any) {
        if (disposables.isNotEmpty() && disposables[any] != null) {
            disposables[any]?.dispose()
            disposables.remove(any)
        }
    }

    fun disposeAll() {
        if (disposables.isNotEmpty()) {
            for (key in disposables.entries) {
                if (!key.value.isDisposed)
                    key.value.dispose()
            }
        }
        disposables.clear()
    }

}
