/*
 * Sends an order-cancel command over the shared socket and returns an Observable for the reply.
 * observable() builds the payload, replaces the subject and starts the send. post() must then be
 * called with the decoded reply to deliver it. The stream ends with that reply, a send error, or a
 * 30-second timeout.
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
import sylatro.ua.fasttaxidriver.network.response.CancelOrderResponseEvent

class CancelOrderRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    /**
     * Delivers one event and then completes the subject. If observable() has not run or nobody has
     * subscribed yet, the event is dropped.
     */
    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(
        orderId: Int?,
        reason: Int,
        text: String
    ): Observable<CancelOrderResponseEvent> {

        // A missing user is sent as driverId 0.
        val logoutRequest =
            Request(Command.ORDER_CANCEL.toString(), GlobalData.user?.userId ?: 0, orderId, reason, text)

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

        // If post() receives an event of another type, the filter drops it but onComplete still
        // runs, so the caller sees completion with no item.
        return bus!!.filter { o ->
            o is CancelOrderResponseEvent
        }.cast(CancelOrderResponseEvent::class.java)
            .timeout(30, TimeUnit.SECONDS)
    }

    private class Request constructor(
        @SerializedName("cmd")
        var command: String,
        @SerializedName("driverId")
        var driverId: Int,
        @SerializedName("orderId")
        var orderId: Int?,
        @SerializedName("reason")
        var reason: Int,
        @SerializedName("text")
        var text: String
    )
}
