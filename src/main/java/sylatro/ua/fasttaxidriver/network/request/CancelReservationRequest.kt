/*
 * Cancels a reservation for an order by sending a command over the shared socket and returning an
 * Observable of the reply. The reply is fed in from outside by post(), which emits it and then
 * completes the subject, so at most one item reaches the subscriber. If the send fails, the error
 * is pushed into the subject and the sending subscription is disposed.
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
import sylatro.ua.fasttaxidriver.network.response.CancelReservationResponseEvent

class CancelReservationRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(
        orderId: Int
    ): Observable<CancelReservationResponseEvent> {

        val logoutRequest =
            Request(
                Command.CANCEL_RESERVATION.toString(),
                GlobalData.user?.userId ?: 0,
                orderId
            )

        // toSerialized lets post() and the send-error callback push into the subject from
        // different threads.
        bus = PublishSubject.create<Any>().toSerialized()

        disposable = GlobalData.socketManager?.sendData(logoutRequest)?.subscribe(
            Consumer {
                disposable?.dispose()
            }
            ,
            Consumer {
                bus?.onError(it)
                disposable?.dispose()
            }
        )

        // The subscriber must attach before post() runs, because post() checks hasObservers and a
        // PublishSubject replays no item to late subscribers.
        return bus!!.filter { o ->
            o is CancelReservationResponseEvent
        }.cast(CancelReservationResponseEvent::class.java)
            .timeout(30, TimeUnit.SECONDS)
    }

    private class Request constructor(
        @SerializedName("cmd")
        var command: String,
        @SerializedName("driverId")
        var driverId: Int,
        @SerializedName("orderId")
        var orderId: Int
    )
}
