/*
 * Requests the driver's current orders over the socket and turns the reply into an Observable that
 * emits at most one GetCurrentOrdersResponseEvent. observable() stores the bus that post() feeds,
 * so it must be called before the response arrives.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.GetCurrentOrdersResponseEvent

class GetCurrentOrdersRequest {
    /**
     * Gson writes these fields under the "cmd" and "driverId" keys of the outgoing message.
     */
    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int
    )

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    /**
     * Events posted with no subscriber, or after the bus has completed, are dropped.
     */
    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(): Observable<GetCurrentOrdersResponseEvent> {
        val request = Request(Command.CURRENT_ORDERS.toString(), GlobalData.user?.userId ?: 0)

        bus = PublishSubject.create<Any>().toSerialized()

        // Send failures are forwarded to the bus; the send subscription is disposed either way
        disposable = GlobalData.socketManager
                ?.sendData(request)
                ?.subscribe({ disposable?.dispose() }, { e -> bus?.onError(e); disposable?.dispose() })

        // If socketManager is null, nothing is sent and disposable stays null, yet the stream
        // still ends by timeout after 30 seconds.
        return bus!!
                .filter { i -> GetCurrentOrdersResponseEvent::class.java.isInstance(i) }
                .cast(GetCurrentOrdersResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }
}
