/*
 * Sends a take-order command with an order id and time, then exposes the server's answer as an
 * Observable that ends after one response. post() completes the stream that observable() created,
 * so the two must be used in that order.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.TakeOrderResponseEvent
import java.util.concurrent.TimeUnit

class TakeOrderRequest {

    /**
     * A fresh subject per observable() call; an earlier caller's stream stops receiving posts once
     * a new call replaces it.
     */
    private var bus: Subject<Any>? = null

    private var disposable: Disposable? = null

    // Delivers the response once and finishes the stream
    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(orderId: Int, time: Int): Observable<TakeOrderResponseEvent> {
        // A missing user falls back to driverId 0.
        val request = Request(Command.TAKE_ORDER.toString(), GlobalData.user?.userId ?: 0, orderId, time)
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe({
            disposable?.dispose()
        }, {
            // A failed send reaches the subscriber as onError at once, instead of only after the
            // 30-second timeout.
            bus?.onError(it)
            disposable?.dispose()
        })
        // The filter ensures the cast only ever sees TakeOrderResponseEvent instances.
        return (bus as Subject<Any>)
                .filter({it is TakeOrderResponseEvent})
                .cast(TakeOrderResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int,
                          @SerializedName("orderId") var orderId: Int,
                          @SerializedName("time") var time: Int)
}
