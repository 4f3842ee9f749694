/*
 * Exposes a WebSocket as an RxJava Observable of text messages. Each subscription completes the
 * previous subscriber, opens a new socket to the configured URL, and sends the configured message
 * once the socket opens. Incoming text goes to the current emitter, a failure errors the emitter
 * that opened that socket, and disposing cancels the socket. The listener callbacks and the public
 * methods share the emitter, the socket and the connected flag, and instances are built only
 * through Builder.
 */
package unnamed;

import com.zalnera.android.basic.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketClient {
    private String url;
    private String message;

    private OkHttpClient client;
    /**
     * Replaced on every subscribe; message delivery reads this field, so text always reaches the
     * newest subscriber.
     */
    ObservableEmitter<? super String> emitter;

    private WebSocket webSocket;

    private boolean connected;


    /**
     * If a socket already exists, this closes it before opening a new one.
     */
    private void connect() {
        if (webSocket != null) {
            close();
        }
        // Captured so that a failure on this socket errors only the subscriber that opened it, not
        // one that subscribed later.
        final ObservableEmitter<? super String> current = emitter;
        Request request = new Request.Builder().url(url).build();
        webSocket =
                client.newWebSocket(request, new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        super.onOpen(webSocket, response);
                        log("onOpen:" + response.message());
                        onOpened();
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        super.onClosing(webSocket, code, reason);
                        log("onClosing:" + code + "  reason:" + reason);
                        connected = false;
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        super.onMessage(webSocket, text);
                        log("onMessage:" + text);
                        if (emitter != null) {
                            emitter.onNext(text);
                        }
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        super.onClosed(webSocket, code, reason);
                        log("onClosing:" + code + "  reason:" + reason);
                        connected = false;
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        super.onFailure(webSocket, t, response);
                        t.printStackTrace();
                        log("onFailure:" + t.toString() + "  response:");
                        connected = false;
                        if (emitter != null && emitter == current) {
                            emitter.onError(t);
                        }

                    }
                });
    }

    private void onOpened() {
        // Sending from here, and not right after newWebSocket returns, means the message goes out
        // only after the handshake succeeds.
        connected = true;
        sendMessage();
    }

    private void sendMessage() {
        webSocket.send(message);
    }

    private WebSocketClient() {
    }

    private void log(String s) {
        Logger.log(WebSocketClient.class.getSimpleName(), s);
    }

    private WebSocketClient(Builder builder) {
        this.url = builder.url;
        this.message = builder.message;
        this.client = builder.client;
    }

    /**
     * cancel drops the socket at once with no closing handshake. Setting the field to null lets
     * connect see that no socket is open.
     */
    public void close() {
        if (webSocket != null) {
            webSocket.cancel();
            webSocket = null;
        }
        connected = false;
    }


    public Observable<String> observeMessages() {
        return Observable
                .create(
                        new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                log("create");
                                // The old subscriber is completed before it is replaced, so at
                                // most one emitter is held at a time.
                                if (WebSocketClient.this.emitter != null) {
                                    WebSocketClient.this.emitter.onComplete();
                                }
                                WebSocketClient.this.emitter = emitter;
                                connect();
                            }
                        })
                .doOnDispose(
                        new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                close();
                            }
                        });
    }

    /**
     * Only affects sockets opened later, because the message is sent once, in onOpened.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public static class Builder {
        private String url;
        private String message;
        private OkHttpClient client;


        /**
         * A default OkHttpClient is built up front, so setClient is optional; url has no default
         * and must be set before subscribing.
         */
        public Builder() {
            this.client = new OkHttpClient.Builder().build();
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public WebSocketClient build() {
            return new WebSocketClient(this);
        }
    }
}
