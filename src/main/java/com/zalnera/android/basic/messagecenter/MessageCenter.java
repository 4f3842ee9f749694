/*
 * One process-wide instance, returned by all three accessors, carries everything over a single
 * serialized PublishSubject. Kind messages are wrapped in MessageEvent and filtered by mask bits;
 * other objects pass through unwrapped and are filtered by class. put also remembers the last
 * value of each kind, and sticky register replays those values before live events. A subscription
 * with an owner joins that owner's CompositeDisposable in tagTmp. A subscription without an owner
 * can be ended only through the Disposable its caller holds.
 */
package com.zalnera.android.basic.messagecenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import unnamed.SimpleObserver;

/**
 * The app's message bus. A message has a kind, one bit of an int (e.g. 1073741824: the login
 * state changed), and a value; subscribers give a mask of the kinds they want. Values put with
 * put are also kept by kind, and a sticky registration receives the kept values at once.
 * Objects posted alone go to the subscribers of their class. Subscriptions may name an owner (an
 * activity, a view, a tag), and unregistering the owner ends all of its subscriptions.
 * Messages are delivered on the posting thread.
 */
public class MessageCenter {

    private static final MessageCenter INSTANCE = new MessageCenter();

    /**
     * toSerialized lets several threads call onNext without overlapping. A PublishSubject replays
     * nothing, so a subscriber sees only what is posted after it subscribes.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    /**
     * This holds the last value put for each kind and is guarded by its own lock. A later put of
     * the same kind replaces the value, and nothing in this class removes entries.
     */
    private final Map<Integer, Object> values = new HashMap<>();

    /** The subscriptions of each owner. */
    public final Map<Object, CompositeDisposable> tagTmp = new HashMap<>();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public static MessageCenter get() {
        return INSTANCE;
    }

    public static MessageCenter instance() {
        return INSTANCE;
    }

    /** Keeps value under the kind what, then posts it. */
    public void put(int what, Object value) {
        // The value is kept even when no one is subscribed, so a later sticky registration still
        // receives it.
        synchronized (values) {
            values.put(what, value);
        }
        post(what, value);
    }

    public void post(int what, Object data) {
        bus.onNext(new MessageEvent(what, data));
    }

    public void send(int what, Object data) {
        post(what, data);
    }

    /** Posts an object to the subscribers of its class. */
    public void post(Object message) {
        // The object is posted as it is, so mask subscribers never see it unless it is itself a
        // MessageEvent. Class subscribers receive it when it is an instance of their type,
        // subclasses included.
        bus.onNext(message);
    }

    private Observable<MessageEvent> events(final int mask) {
        // Any shared bit matches. For example, mask 3 receives kinds 1 and 2, a kind with several
        // bits matches any mask sharing one of them, and mask 0 receives nothing.
        return bus.ofType(MessageEvent.class).filter(e -> (e.type & mask) != 0);
    }

    private void keep(Object owner, Disposable disposable) {
        // Without an owner nothing is kept, and the caller's Disposable is the only handle.
        if (owner == null) return;
        synchronized (tagTmp) {
            CompositeDisposable owned = tagTmp.get(owner);
            // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one
            // replaces it.
            if (owned == null || owned.isDisposed()) {
                owned = new CompositeDisposable();
                tagTmp.put(owner, owned);
            }
            owned.add(disposable);
        }
    }

    public Disposable subscribe(SimpleObserver<MessageEvent> observer, int mask) {
        // subscribeWith returns the observer itself, and that observer is the Disposable handed
        // back.
        return events(mask).subscribeWith(observer);
    }

    public Disposable subscribe(SimpleObserver<MessageEvent> observer, int mask, Object owner) {
        Disposable disposable = subscribe(observer, mask);
        keep(owner, disposable);
        return disposable;
    }

    public Disposable subscribeWithTag(SimpleObserver<MessageEvent> observer, int mask, String tag) {
        return subscribe(observer, mask, tag);
    }

    public Disposable register(SimpleObserver<MessageEvent> observer, int mask, Object owner) {
        return subscribe(observer, mask, owner);
    }

    public <T> Disposable subscribe(Class<T> type, SimpleObserver<T> observer) {
        return bus.ofType(type).subscribeWith(observer);
    }

    public <T> Disposable subscribe(Class<T> type, SimpleObserver<T> observer, Object owner) {
        Disposable disposable = subscribe(type, observer);
        keep(owner, disposable);
        return disposable;
    }

    public <T> Disposable register(Class<T> type, SimpleObserver<T> observer) {
        return subscribe(type, observer);
    }

    /**
     * @param sticky whether the values kept by put for the kinds of mask are delivered at once
     */
    public void register(final MessageListener listener, boolean sticky, int mask, Object owner) {
        // The live stream is chosen before any replay is put in front of it.
        Observable<MessageEvent> source = events(mask);
        if (sticky) {
            // The kept values are copied under the lock, so the replay is a snapshot that later
            // puts don't change.
            List<MessageEvent> kept = new ArrayList<>();
            synchronized (values) {
                for (Map.Entry<Integer, Object> entry : values.entrySet()) {
                    // This uses the same bit test as events. For example, kept kinds 1, 2 and 4
                    // with mask 5 replay kinds 1 and 4, in HashMap order rather than the order
                    // they were put.
                    if ((entry.getKey() & mask) != 0) {
                        kept.add(new MessageEvent(entry.getKey(), entry.getValue()));
                    }
                }
            }
            // concatWith subscribes to the bus only after the replay completes, so messages posted
            // during the replay are not received.
            source = Observable.fromIterable(kept).concatWith(source);
        }
        // keep ignores a null owner, and this method returns no Disposable, so only an owner lets
        // this subscription be ended later.
        keep(owner, source.subscribeWith(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent event) {
                listener.onMessage(event.type, event.data);
            }
        }));
    }

    public void register(MessageListener listener, int mask, Object owner) {
        register(listener, false, mask, owner);
    }

    public void addListener(MessageListener listener, int mask, Object owner) {
        register(listener, false, mask, owner);
    }

    /** Ends every subscription of owner. */
    public void unregister(Object owner) {
        CompositeDisposable owned;
        synchronized (tagTmp) {
            // Owners are matched by equals and hashCode, so two equal strings name the same owner.
            // An unknown owner does nothing, and the disposing happens outside the lock.
            owned = tagTmp.remove(owner);
        }
        if (owned != null) {
            owned.dispose();
        }
    }

    public void unsubscribe(Object owner) {
        unregister(owner);
    }

    public void unregisterTag(String tag) {
        unregister(tag);
    }

    public void remove(Object owner) {
        unregister(owner);
    }
}
