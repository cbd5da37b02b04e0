/*
 * Requests that the driver be added to the queue of a given sector and returns the reply as an
 * Observable of QueueAddResponseEvent. observable() serializes the command, sends it through the
 * shared socket manager and opens a fresh bus. post() later feeds the matching response into that
 * bus and completes it.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.QueueAddResponseEvent

class QueueAddRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus != null) {
            if (bus!!.hasObservers()) {
                bus!!.onNext(event)
                bus!!.onComplete()
            }
        }
    }

    fun observable(sectorId: Int): Observable<QueueAddResponseEvent> {
        val request = Request(
                Command.QUEUE_ADD.toString(),
                GlobalData.user?.userId ?: 0,
                sectorId)
        bus = PublishSubject.create<Any>().toSerialized()
        // Disposing in both callbacks ends the send subscription after its first value or error.
        // This leaves the bus as the only channel for the reply.
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
                {
                    if (disposable != null) {
                        disposable!!.dispose()
                    }
                },
                {
                    throwable ->
                    bus?.onError(throwable)
                    if (disposable != null) {
                        disposable!!.dispose()
                    }
                })

        return (bus as Subject<Any>)
                .filter { QueueAddResponseEvent::class.java.isInstance(it) }
                .cast(QueueAddResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int,
                          @SerializedName("sectorId") var sectorId: Int? = null
    )
}
