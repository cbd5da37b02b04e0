/*
 * Opens a web socket for each Flowable subscription and streams its events through a router bound
 * to that subscription's emitter. The client and request are built once per instance and reused,
 * so every subscriber gets its own connection to the same URL.
 */
package com.tordatia.rxwebsocket;

import com.tordatia.rxwebsocket.entities.SocketEvent;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class WebSocketOnSubscribe implements FlowableOnSubscribe<SocketEvent> {
    private final OkHttpClient client;
    private final Request request;

    public WebSocketOnSubscribe(String socketUrl) {
        // A zero read timeout means no timeout, so an idle socket stays open, and pings every 15
        // seconds keep it alive.
        this.client = new OkHttpClient.Builder().readTimeout(0L, TimeUnit.MILLISECONDS).pingInterval(15L, TimeUnit.SECONDS).build();
        this.request = (new okhttp3.Request.Builder()).url(socketUrl).build();
    }

    public WebSocketOnSubscribe(OkHttpClient client, String socketUrl) {
        this.client = client;
        this.request = (new okhttp3.Request.Builder()).url(socketUrl).build();
    }

    @Override
    public void subscribe(FlowableEmitter<SocketEvent> emitter) throws Exception {
        // newWebSocket starts connecting asynchronously and returns at once; events reach the
        // emitter later through the router.
        final WebSocket webSocket = this.client.newWebSocket(this.request, new WebSocketEventRouter(emitter));
        // Disposing the subscription ends its connection with a normal close.
        emitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                webSocket.close(1000, null);
            }
        });
    }
}
