/*
 * Asks the server to reserve a given order for the current driver and turns its reply into an
 * observable that finishes after one event. observable() serializes the driverId and orderId
 * payload, replaces the shared subject and sends the payload via the global socket manager. Socket
 * replies must be handed to post(), which emits one into the subject and closes it. Send failures
 * flow to the subscriber as errors. No ReserveOrderResponseEvent within 30 seconds yields a
 * timeout error.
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
import sylatro.ua.fasttaxidriver.network.response.ReserveOrderResponseEvent

class ReserveOrderRequest {
    private class Request {
        @SerializedName("cmd")
        internal var command: String
        @SerializedName("driverId")
        internal var driverId: Int = 0
        @SerializedName("orderId")
        internal var orderId: Int = 0

        init {
            this.command = Command.RESERVE_ORDER.toString()
        }
    }

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        // The subject is completed right after the single event, so each observable() call
        // receives at most one reply.
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(orderId: Int): Observable<ReserveOrderResponseEvent> {
        val request = Request()
        // With no logged-in user the request carries driverId 0.
        request.driverId = GlobalData.user?.userId ?: 0
        request.orderId = orderId
        bus = PublishSubject.create<Any>().toSerialized()
        val single = GlobalData.socketManager?.sendData(request)
        // A successful send only releases this subscription, and the reply comes separately
        // through post().
        disposable = single?.subscribe(
            Consumer<Boolean> { disposable?.dispose() },
            Consumer<Throwable> {
                bus?.onError(it)
                disposable?.dispose()
            })
        val result = bus as Subject<Any>
        return result
                .filter { it is ReserveOrderResponseEvent }
                .cast(ReserveOrderResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }
}
