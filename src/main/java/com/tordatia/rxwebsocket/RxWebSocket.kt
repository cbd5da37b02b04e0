package com.tordatia.rxwebsocket

import com.google.gson.Gson
import com.tordatia.rxwebsocket.entities.SocketClosedEvent
import com.tordatia.rxwebsocket.entities.SocketClosingEvent
import com.tordatia.rxwebsocket.entities.SocketEvent
import com.tordatia.rxwebsocket.entities.SocketFailureEvent
import com.tordatia.rxwebsocket.entities.SocketMessageEvent
import com.tordatia.rxwebsocket.entities.SocketOpenEvent
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.ReplaySubject
import okhttp3.OkHttpClient
import okhttp3.WebSocket

/**
 * One WebSocket endpoint as Rx streams. Every connect() opens a new OkHttp socket whose events
 * feed the same streams, so subscribers stay subscribed across reconnects. Messages go out on the
 * socket of the last open, as the Gson JSON of the given object.
 */
class RxWebSocket(client: OkHttpClient, url: String) {

    private val onSubscribe = WebSocketOnSubscribe(client, url)
    // The last event is replayed to a late subscriber: the app subscribes on an io thread, which may
    // come after the open it waits for.
    private val events = ReplaySubject.createWithSize<SocketEvent>(1).toSerialized()
    private val gson = Gson()
    @Volatile
    private var webSocket: WebSocket? = null
    private var connection: Disposable? = null

    fun onOpen(): Flowable<SocketOpenEvent> = stream(SocketOpenEvent::class.java)

    fun onClosing(): Flowable<SocketClosingEvent> = stream(SocketClosingEvent::class.java)

    fun onClosed(): Flowable<SocketClosedEvent> = stream(SocketClosedEvent::class.java)

    fun onFailure(): Flowable<SocketFailureEvent> = stream(SocketFailureEvent::class.java)

    fun onTextMessage(): Flowable<SocketMessageEvent> = stream(SocketMessageEvent::class.java).filter { it.isText }

    /**
     * Opens a new connection. Events of the previous one are no longer passed on.
     */
    @Synchronized
    fun connect() {
        connection?.dispose()
        connection = Flowable.create(onSubscribe, BackpressureStrategy.BUFFER).subscribe {
            when (it) {
                is SocketOpenEvent -> webSocket = it.webSocket
                is SocketClosingEvent, is SocketClosedEvent, is SocketFailureEvent -> webSocket = null
            }
            events.onNext(it)
        }
    }

    /**
     * Emits whether OkHttp queued the frame; fails while no socket is open.
     */
    fun sendMessage(message: Any): Single<Boolean> = Single.fromCallable {
        val socket = webSocket ?: throw IllegalStateException("WebSocket is not open")
        socket.send(gson.toJson(message))
    }

    /**
     * Starts a normal close of the open socket and stops passing on its events.
     */
    fun close(): Completable = Completable.fromAction {
        synchronized(this) { connection?.dispose() }
        webSocket?.close(1000, null)
        webSocket = null
    }

    private fun <T : SocketEvent> stream(type: Class<T>): Flowable<T> =
        events.ofType(type).toFlowable(BackpressureStrategy.BUFFER)
}
