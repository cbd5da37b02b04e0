/*
 * Sends a recalculate command carrying the driver id, order id and list of addresses, and returns
 * an observable for the RecalculateResponseEvent answer. Replies follow one path: each
 * observable() call creates a new serialized subject, post() fills it, and the stream is filtered
 * by type and limited to 30 seconds.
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
import sylatro.ua.fasttaxidriver.model.Address
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.RecalculateResponseEvent

class CalculateOrderRequest {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(orderId: Int, addresses: MutableList<Address>): Observable<RecalculateResponseEvent> {
        val request = Request(
                Command.RECALCULATE.toString(),
                GlobalData.user?.userId ?: 0,
                orderId,
                addresses
        )
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData
                .socketManager
                ?.sendData(request)
                ?.subscribe(Consumer { disposable?.dispose() }, Consumer<Throwable> { t ->
                    bus?.onError(t)
                    disposable?.dispose()
                })
        // The isInstance filter plus cast keeps the result typed. A non-matching event passed to
        // post() still completes the subject, so the stream then ends empty, without a result.
        return bus!!.filter { `object`: Any? -> RecalculateResponseEvent::class.java.isInstance(`object`) }
                .cast(RecalculateResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    /**
     * driverId and orderId default to null, but observable() always passes both, so neither is
     * null when sent from here.
     */
    private class Request constructor(@SerializedName("cmd") var command: String,
                                      @SerializedName("driverId") var driverId: Int? = null,
                                      @SerializedName("orderId") var orderId: Int? = null,
                                      @SerializedName("addresses") var addresses: MutableList<Address>)
}
