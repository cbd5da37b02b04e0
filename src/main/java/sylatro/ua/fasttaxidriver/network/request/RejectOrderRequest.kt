/*
 * Tells the server that the current driver rejects a given order and exposes the answer as a
 * one-event observable. observable() builds the payload with the REJECT_ORDER command, resets the
 * shared subject and sends the payload over the socket. The receiving side must route replies to
 * post(), which emits one event and completes the subject. A failed send is passed on as an error,
 * and a silence of 30 seconds as a timeout error.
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
import sylatro.ua.fasttaxidriver.network.response.RejectOrderResponseEvent

class RejectOrderRequest {
    private class Request {
        @SerializedName("cmd")
        internal var command: String
        @SerializedName("driverId")
        internal var driverId: Int = 0
        @SerializedName("orderId")
        internal var orderId: Int = 0

        /**
         * Every instance is serialized with the REJECT_ORDER command under the key cmd.
         */
        init {
            this.command = Command.REJECT_ORDER.toString()
        }
    }

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        // An event posted before anyone subscribes is lost, since nothing buffers it.
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(orderId: Int): Observable<RejectOrderResponseEvent> {
        val request = Request()
        request.driverId = GlobalData.user?.userId ?: 0
        request.orderId = orderId
        // A new subject per call: an earlier caller's stream no longer receives post() events.
        bus = PublishSubject.create<Any>().toSerialized()
        val single = GlobalData.socketManager?.sendData(request)
        disposable = single?.subscribe(
            Consumer<Boolean> { disposable?.dispose() },
            Consumer<Throwable> {
                bus?.onError(it)
                disposable?.dispose()
            }
        )
        return (bus as Subject<Any>)
            .filter { it is RejectOrderResponseEvent }
            .cast(RejectOrderResponseEvent::class.java)
            .timeout(30, TimeUnit.SECONDS)
    }
}
