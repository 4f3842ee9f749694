/*
 * A bound service: the binder returns the service itself, so the binding side can call
 * beginPolling. Polling is one interval stream that starts at once (delay 0), skips ticks while no
 * user is signed in, and calls getMessageCount("all") on the remaining ticks. The stream is
 * disposed on unbind and on destroy.
 */
package com.zalnera.social.push;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.social.bean.PollingMessage;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import unnamed.AccountApi;
import unnamed.ApiClient;
import unnamed.RequestTransformer;
import unnamed.SimpleObserver;

/**
 * Asks the server for new messages while the home screen is shown (WitsAppLifecycle binds it):
 * every POLL_SECONDS, for a signed-in user, the unread state goes out as message 2048 (the tabs'
 * red dots).
 */
public class WitsPollingService extends Service {
    static final long POLL_SECONDS = 30;

    private final PollingBinder binder = new PollingBinder();
    private Disposable polling;

    public class PollingBinder extends Binder {
        public WitsPollingService getService() {
            return WitsPollingService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void beginPolling() {
        // A call while a stream is running does nothing, so repeated calls never start a second
        // stream.
        if (polling != null && !polling.isDisposed()) return;
        AccountApi api = ApiClient.create(AccountApi.class);
        // concatMap runs the requests one at a time and in order: a slow answer delays the next
        // request instead of overlapping it.
        polling = Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS)
                .filter(tick -> AccountHelper.isSignedIn())
                .concatMap(tick -> api.getMessageCount("all")
                        .compose(new RequestTransformer<PollingMessage>())
                        .onErrorResumeNext(Observable.empty()))
                .subscribeWith(new SimpleObserver<PollingMessage>() {
                    @Override
                    public void onNext(PollingMessage message) {
                        MessageCenter.getInstance().post(2048, message);
                    }
                });
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (polling != null) polling.dispose();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (polling != null) polling.dispose();
        super.onDestroy();
    }
}
