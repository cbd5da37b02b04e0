/*
 * Sends a free-text route command over the shared socket and returns the single reply as a stream.
 * observable() builds and sends the request and creates a new bus, and post() is the way a
 * response delivered from elsewhere reaches that bus, so observable() must run first.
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
import sylatro.ua.fasttaxidriver.network.response.RouteToOrderResponseEvent

class RouteRequest {
    private var disposable: Disposable? = null
    private var bus: Subject<Any>? = null

    fun post(event: Any) {
        // An event posted before anyone subscribes is dropped, and onComplete means each bus
        // carries at most one event, so any later post has no effect.
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(text: String): Observable<RouteToOrderResponseEvent> {
        val routePrice = Request(
            command = Command.ROUTE.toString(),
            driverId = GlobalData.user?.userId ?: 0,
            text = text
        )

        // Each call replaces the bus, so a stream returned by an earlier call no longer receives
        // posts and ends only by its timeout.
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(routePrice)?.subscribe(Consumer {
            disposable?.dispose()
        }, Consumer {
            bus?.onError(it)
            disposable?.dispose()
        })

        return (this.bus as Subject<Any>)
            .filter { event -> RouteToOrderResponseEvent::class.java.isInstance(event) }
            .cast(RouteToOrderResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }
    
    private class Request(
        @SerializedName("cmd") var command: String,
        @SerializedName("driverId") var driverId: Int,
        @SerializedName("text") var text: String)
}
