/*
 * Sends a blacklist-advance-order command with the driver and order ids over the shared socket and
 * returns an observable for the server's BlacklistAdvanceOrderResponseEvent. Each observable()
 * call replaces the subject, so post() only reaches the most recent caller. Events of other types
 * are filtered out, and the wait is capped at 30 seconds.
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
import sylatro.ua.fasttaxidriver.network.response.BlacklistAdvanceOrderResponseEvent

class BlacklistAdvanceOrderRequest {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(orderId: Int): Observable<BlacklistAdvanceOrderResponseEvent> {
        val request = Request(
                Command.BLACKLIST_ADVANCE_ORDER.toString(),
                GlobalData.user?.userId ?: 0,
                orderId
        )
        // Serialized so that onNext, onError and onComplete coming from different threads are
        // delivered one at a time.
        bus = PublishSubject.create<Any>().toSerialized()
        // The send's subscription disposes itself once it emits or fails.
        disposable = GlobalData
                .socketManager
                ?.sendData(request)
                ?.subscribe(Consumer { disposable?.dispose() }, Consumer<Throwable> { t ->
                    bus?.onError(t)
                    disposable?.dispose()
                })
        return bus!!.filter { `object`: Any? -> BlacklistAdvanceOrderResponseEvent::class.java.isInstance(`object`) }
                .cast(BlacklistAdvanceOrderResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    private class Request constructor(@SerializedName("cmd") var command: String,
                                      @SerializedName("driverId") var driverId: Int,
                                      @SerializedName("orderId") var orderId: Int)
}
