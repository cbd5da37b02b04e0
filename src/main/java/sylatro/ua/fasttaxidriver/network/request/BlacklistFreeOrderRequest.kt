/*
 * Asks the server to blacklist a free order for the current driver and exposes the answer as an
 * observable. The request goes out as soon as observable() runs, before anyone subscribes. A reply
 * delivered through post() while nothing is subscribed is discarded. The caller sees at most one
 * BlacklistFreeOrderResponseEvent, or a timeout error after 30 seconds.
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
import sylatro.ua.fasttaxidriver.network.response.BlacklistFreeOrderResponseEvent

class BlacklistFreeOrderRequest {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    /**
     * The subject is completed right after the event, so RxJava ignores any later post to the same
     * subject.
     */
    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(orderId: Int): Observable<BlacklistFreeOrderResponseEvent> {
        val request = Request(
                Command.BLACKLIST_FREE_ORDER.toString(),
                GlobalData.user?.userId ?: 0,
                orderId
        )
        bus = PublishSubject.create<Any>().toSerialized()
        // Errors from the socket end the stream early instead of waiting for the timeout.
        disposable = GlobalData
                .socketManager
                ?.sendData(request)
                ?.subscribe(Consumer { disposable?.dispose() }, Consumer<Throwable> { t ->
                    bus?.onError(t)
                    disposable?.dispose()
                })
        return bus!!.filter { `object`: Any? -> BlacklistFreeOrderResponseEvent::class.java.isInstance(`object`) }
                .cast(BlacklistFreeOrderResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    private class Request constructor(@SerializedName("cmd") var command: String,
                                      @SerializedName("driverId") var driverId: Int,
                                      @SerializedName("orderId") var orderId: Int)
}
