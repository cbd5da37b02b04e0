/*
 * Asks the server for reserved orders and returns an Observable of the one
 * LoadReservedOrdersResponseEvent that post later receives. The request is built from the current
 * user and the caller's orderId and initial flag, then sent through GlobalData.socketManager. The
 * sending subscription is disposed as soon as it finishes.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.LoadReservedOrdersResponseEvent
import java.util.concurrent.TimeUnit

class LoadReservedOrdersRequest {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(
        orderId: Int? = null,
        initial: Boolean
    ):
            Observable<LoadReservedOrdersResponseEvent> {
        val request =
            Request(
                Command.RESERVED_ORDERS_LIST.toString(),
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

        // Example: if a subscriber starts at t=0 and nothing is posted by t=30s, the stream ends
        // with a TimeoutException. If a LogOffResponseEvent is posted instead, the filter lets
        // nothing through, but the stream still completes.
        return (bus as Subject<Any>)
            .filter { it is LoadReservedOrdersResponseEvent }
            .cast(LoadReservedOrdersResponseEvent::class.java)
            .timeout(30L, TimeUnit.SECONDS)
    }

    /**
     * Gson reads these fields by reflection under the serialized names, so they look unused.
     */
    @Suppress("unused")
    private class Request(
        @SerializedName("cmd") var command: String,
        @SerializedName("driverId") var driverId: Int,
        @SerializedName("orderId") var orderId: Int? = null,
        @SerializedName("initial") var initial: Boolean
    )
}
