/*
 * Asks the server to remove the current driver from one sector's queue and delivers the reply as a
 * single-event observable. Each observable() call builds the payload, swaps in a fresh subject and
 * sends the payload through the global socket manager. Whoever receives socket messages must pass
 * them to post(), which emits one into that subject and then completes it. Send errors are
 * forwarded into the subject. If no reply arrives within 30 seconds, the stream fails with a
 * timeout.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.QueueRemoveResponseEvent

class QueueRemoveRequest {
    private class Request {
        @SerializedName("cmd")
        internal var command: String
        @SerializedName("driverId")
        internal var driverId: Int = 0
        @SerializedName("sectorId")
        internal var sectorId: Int? = null

        constructor(command: String) {
            this.command = command
        }
    }

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    /**
     * Only delivers to a subscribed caller. The subject completes after the first event, so later
     * posts on it have no effect.
     */
    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(sectorId: Int): Observable<QueueRemoveResponseEvent> {
        val request = Request(Command.QUEUE_REMOVE.toString())
        request.driverId = GlobalData.user?.userId ?: 0
        request.sectorId = sectorId
        // Replacing the subject means post() reaches only the subscriber of the most recent
        // observable() call.
        bus = PublishSubject.create<Any>().toSerialized()
        val single = GlobalData.socketManager?.sendData(request)
        disposable = single?.subscribe(
            Consumer<Boolean> { disposable?.dispose() },
            Consumer<Throwable> {
                // The send failure becomes the caller's error instead of waiting out the 30-second
                // timeout.
                bus?.onError(it)
                disposable?.dispose()
            }
        )
        return (bus as Subject<Any>)
            .filter { it is QueueRemoveResponseEvent }
            .cast(QueueRemoveResponseEvent::class.java)
            .timeout(30, TimeUnit.SECONDS)
    }
}
