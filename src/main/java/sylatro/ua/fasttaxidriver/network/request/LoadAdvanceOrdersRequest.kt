/*
 * Sends the advance-orders list command over the shared socket and returns an Observable that
 * waits for the matching response event. The response is not read here: other code must pass it to
 * post. It reaches only the subscriber of the latest observable call, and only within 30 seconds.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.LoadAdvanceOrdersResponseEvent
import java.util.concurrent.TimeUnit

class LoadAdvanceOrdersRequest {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    /**
     * The event is dropped when nobody has subscribed yet, because a PublishSubject keeps nothing.
     * After one event the stream completes, so an event of another type ends it with no items
     * because of the filter below.
     */
    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(
        orderId: Int? = null,
        initial: Boolean
    ): Observable<LoadAdvanceOrdersResponseEvent> {
        // With no user set, driverId falls back to 0.
        val request =
            Request(
                Command.ADVANCE_ORDERS_LIST.toString(),
                GlobalData.user?.userId ?: 0,
                orderId,
                initial
            )

        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)
            ?.subscribe(
                { disposable?.dispose() },
                {
                    bus?.onError(it)
                    disposable?.dispose()
                }
            )

        return (bus as Subject<Any>)
            .filter { it is LoadAdvanceOrdersResponseEvent }
            .cast(LoadAdvanceOrdersResponseEvent::class.java)
            .timeout(30L, TimeUnit.SECONDS)
    }

    @Suppress("unused")
    private class Request(
        @SerializedName("cmd") var command: String,
        @SerializedName("driverId") var driverId: Int,
        @SerializedName("orderId") var orderId: Int? = null,
        @SerializedName("initial") var initial: Boolean
    )
}
