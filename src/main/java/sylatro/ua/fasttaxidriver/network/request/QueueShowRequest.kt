/*
 * Requests the queue listing for one sector on behalf of the current driver and yields the
 * server's answer as an observable. observable() fills the Gson payload, creates the shared
 * subject and hands the payload to the socket manager. post() later receives socket events,
 * forwards the first one into that subject and completes it. The caller therefore gets at most one
 * QueueShowResponseEvent, a send error, or a timeout error after 30 seconds.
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
import sylatro.ua.fasttaxidriver.network.response.QueueShowResponseEvent

class QueueShowRequest {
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

    fun post(event: Any) {
        // Without an observer the event is discarded, and a PublishSubject does not replay it to a
        // later subscriber.
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(sectorId: Int): Observable<QueueShowResponseEvent> {
        val request = Request(Command.QUEUE_SHOW.toString())
        // driverId falls back to 0 when no user is logged in.
        request.driverId = GlobalData.user?.userId ?: 0
        request.sectorId = sectorId
        // toSerialized lets post() and the send-error callback emit from different threads without
        // overlapping.
        bus = PublishSubject.create<Any>().toSerialized()
        val single = GlobalData.socketManager?.sendData(request)
        disposable = single?.subscribe(
            Consumer<Boolean> { disposable?.dispose() },
            Consumer<Throwable> {
                bus?.onError(it)
                disposable?.dispose()
            }
        )
        // The cast holds because the subject was assigned just above.
        return (bus as Subject<Any>)
            .filter { it is QueueShowResponseEvent }
            .cast(QueueShowResponseEvent::class.java)
            .timeout(30, TimeUnit.SECONDS)
    }
}
