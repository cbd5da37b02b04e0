/*
 * Sends an order-be-later command for a given order and time over the shared socket and returns an
 * observable for its reply. observable() swaps in a fresh serialized subject and fires the send at
 * once. post() later feeds incoming events into that subject. Only BeLaterResponseEvent values
 * pass the filter, and the stream fails if none arrives within 30 seconds.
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
import sylatro.ua.fasttaxidriver.network.response.BeLaterResponseEvent

class BeLaterRequest {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    /**
     * Drops the event when no one has subscribed yet; otherwise it emits the event and completes,
     * so each subject carries at most one reply.
     */
    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(orderId: Int, time: Int): Observable<BeLaterResponseEvent> {
        val request = Request(
                Command.ORDER_BE_LATER.toString(),
                GlobalData.user?.userId ?: 0,
                orderId,
                time
        )
        bus = PublishSubject.create<Any>().toSerialized()
        // A send failure is pushed into the subject as an error, which ends the returned stream
        // without waiting for the timeout.
        disposable = GlobalData
                .socketManager
                ?.sendData(request)
                ?.subscribe(Consumer { disposable?.dispose() }, Consumer<Throwable> { t ->
                    bus?.onError(t)
                    disposable?.dispose()
                })
        return bus!!.filter { `object`: Any? -> BeLaterResponseEvent::class.java.isInstance(`object`) }
                .cast(BeLaterResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    private class Request constructor(@SerializedName("cmd") var command: String,
                                      @SerializedName("driverId") var driverId: Int,
                                      @SerializedName("orderId") var orderId: Int,
                                      @SerializedName("time") var time: Int)
}
