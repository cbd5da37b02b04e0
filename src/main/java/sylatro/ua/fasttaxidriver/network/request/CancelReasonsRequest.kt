/*
 * Requests the list of cancel reasons for an order through the shared socket and exposes the reply
 * as an Observable. Each observable() call swaps in a new serialized subject, so only the latest
 * call's subscriber can receive what post() delivers. Send failures are forwarded into that
 * subject as errors, while the reply itself comes only through post().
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
import sylatro.ua.fasttaxidriver.network.response.CancelReasonsResponseEvent

class CancelReasonsRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(
        orderId: Int?
    ): Observable<CancelReasonsResponseEvent> {

        // orderId may be null and is passed through as is; with no user, driverId becomes 0.
        val logoutRequest =
            Request(
                Command.ORDER_CANCEL_REASONS.toString(),
                GlobalData.user?.userId ?: 0,
                orderId
            )

        bus = PublishSubject.create<Any>().toSerialized()

        // When socketManager is null nothing is sent, and the stream can only end through post()
        // or the timeout.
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

        return bus!!.filter { o ->
            o is CancelReasonsResponseEvent
        }.cast(CancelReasonsResponseEvent::class.java)
            .timeout(30, TimeUnit.SECONDS)
    }

    private class Request constructor(
        @SerializedName("cmd")
        var command: String,
        @SerializedName("driverId")
        var driverId: Int,
        @SerializedName("orderId")
        var orderId: Int?
    )
}
