/*
 * Keeps one CompositeDisposable per owner, created on the first add; clear disposes it and drops
 * the owner, so a later add starts a fresh one. Both calls lock the companion, and an owner stays
 * referenced here until it is cleared.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Keeps subscriptions by owner (e.g. an activity) until the owner clears them.
 */
class SubscriptionHolder {
    companion object {
        private val owned = HashMap<Any, CompositeDisposable>()

        @Synchronized
        fun add(owner: Any, disposable: Disposable) {
            owned.getOrPut(owner) { CompositeDisposable() }.add(disposable)
        }

        @Synchronized
        fun clear(owner: Any) {
            owned.remove(owner)?.dispose()
        }
    }
}
