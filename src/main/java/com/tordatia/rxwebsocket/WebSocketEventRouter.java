/*
 * Turns OkHttp web socket callbacks into SocketEvent items pushed to a single Flowable emitter, so
 * one connection becomes a stream of events. Each callback wraps its arguments in the matching
 * event type and forwards it with onNext, but only while the downstream has not cancelled.
 * Failures and closes arrive as ordinary items, never as onError or onComplete.
 */
package com.tordatia.rxwebsocket;

import com.tordatia.rxwebsocket.entities.SocketClosedEvent;
import com.tordatia.rxwebsocket.entities.SocketClosingEvent;
import com.tordatia.rxwebsocket.entities.SocketEvent;
import com.tordatia.rxwebsocket.entities.SocketFailureEvent;
import com.tordatia.rxwebsocket.entities.SocketMessageEvent;
import com.tordatia.rxwebsocket.entities.SocketOpenEvent;

import io.reactivex.FlowableEmitter;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketEventRouter extends WebSocketListener {
    /**
     * Emitter of the one subscription this listener reports to.
     */
    private final FlowableEmitter<SocketEvent> emitter;

    public WebSocketEventRouter(FlowableEmitter<SocketEvent> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // Skip events once the subscriber has cancelled, since OkHttp can still call back while
        // the socket shuts down.
        if (!this.emitter.isCancelled()) {
            this.emitter.onNext(new SocketOpenEvent(webSocket, response));
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (!this.emitter.isCancelled()) {
            this.emitter.onNext(new SocketMessageEvent(text));
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames reuse the message event type, carrying bytes instead of text.
        if (!this.emitter.isCancelled()) {
            this.emitter.onNext(new SocketMessageEvent(bytes));
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        if (!this.emitter.isCancelled()) {
            this.emitter.onNext(new SocketClosingEvent(code, reason));
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (!this.emitter.isCancelled()) {
            this.emitter.onNext(new SocketClosedEvent(code, reason));
        }
    }

    /**
     * Sent as an item rather than onError, so the emitter is never terminated here.
     */
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (!this.emitter.isCancelled()) {
            this.emitter.onNext(new SocketFailureEvent(t, response));
        }
    }
}
